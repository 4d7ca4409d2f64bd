/*
 * Implements a Curios accessory that turns arrows flagged with TIDE_ARROW_KEY into a short laser
 * when the arrow's owner wears it. On the server, when such an arrow hits a block, onArrowImpact
 * sets an origin just off the struck face and picks the nearest visible hostile within 12 blocks
 * of it. It then deals 1 magic damage, plays two sounds and sends a beam payload to nearby
 * clients, and finally removes the arrow and cancels the impact. isEquipped and isValidTarget act
 * as the filters along this path, and the tooltip adds two translated lines.
 */
package org.hp.hp_end_expansion.item;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.hp.hp_end_expansion.network.AbyssSpineBeamPayload;
import org.hp.hp_end_expansion.registry.ModItems;
import org.slf4j.Logger;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 深渊水晶棘饰品。
 *
 * <p>装备后，潮汐弩发射的箭矢命中方块时，会向附近最近的可见敌对生物发射激光，
 * 造成 1.0 点魔法伤害，并移除该箭矢。
 */
@EventBusSubscriber(modid = "hp_end_expansion")
public final class AbyssCrystalSpineItem extends Item implements ICurioItem {

    /** 标记潮汐弩箭矢的持久数据键 */
    public static final String TIDE_ARROW_KEY = "hp_end_expansion:tide_crossbow_arrow";

    /**
     * Used only for debug traces of misses and hits in the impact handler.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    /** 激光最大射程（12格）。 */
    private static final double RANGE = 12.0;
    /** 激光直接伤害 */
    private static final float DAMAGE = 1.0f;

    public AbyssCrystalSpineItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * 检查实体是否在饰品栏装备了该物品。
     */
    public static boolean isEquipped(LivingEntity entity) {
        // An entity without a Curios inventory yields an empty optional, which counts as not
        // equipped.
        return CuriosApi.getCuriosInventory(entity)
                .map(handler -> handler.isEquipped(ModItems.ABYSS_CRYSTAL_SPINE.get()))
                .orElse(false);
    }

    /**
     * 监听箭矢碰撞事件，处理深渊水晶棘激光。
     *
     * <p>在箭矢命中方块时找到最近的可见目标并发射激光。
     */
    @SubscribeEvent
    public static void onArrowImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;
        // Client-side impacts stop here, so damage, sounds and packets happen only on the server.
        if (!(arrow.level() instanceof ServerLevel level)) return;

        // 只处理潮汐弩发射的箭矢
        if (!arrow.getPersistentData().getBooleanOr(TIDE_ARROW_KEY, false)) return;

        HitResult hitResult = event.getRayTraceResult();
        // Impacts on entities or misses are ignored; only block hits trigger the laser.
        if (hitResult.getType() != HitResult.Type.BLOCK) return;
        if (!(hitResult instanceof BlockHitResult blockHit)) return;

        // A missing owner, or an owner that is not a living entity, becomes null and ends the
        // handler.
        LivingEntity owner = arrow.getOwner() instanceof LivingEntity le ? le : null;
        if (owner == null || !isEquipped(owner)) return;

        // 命中点沿方块面法线略微外移，作为激光起点
        Vec3 arrowHitPos = blockHit.getLocation();
        // Example: a hit at (10, 64, 5) on the top face (unit vector 0, 1, 0) gives an origin of
        // (10, 64.15, 5), which keeps the ray start just outside the struck block.
        Vec3 origin = arrowHitPos.add(
                Vec3.atLowerCornerOf(blockHit.getDirection().getUnitVec3i()).scale(0.15)
        );

        // 寻找十二格内最近的有效目标
        LivingEntity target = null;
        // Starting at 144 (12 squared) rejects candidates farther than 12 blocks, even though the
        // box corners reach further.
        double bestDistSq = RANGE * RANGE;
        // The box is a 24-block cube centred on the origin, and the distance check below trims it
        // to a sphere.
        AABB searchBox = new AABB(origin, origin).inflate(RANGE);
        List<LivingEntity> candidates = level.getEntitiesOfClass(
                LivingEntity.class, searchBox,
                e -> isValidTarget(e, owner)
        );

        for (LivingEntity candidate : candidates) {
            Vec3 targetCenter = candidate.getBoundingBox().getCenter();
            double distSq = targetCenter.distanceToSqr(origin);
            // The cheap distance test runs before the ray clip, and an equal distance still
            // passes, so a later candidate at the same distance replaces an earlier one.
            if (distSq > bestDistSq) continue;
            // 视线检测，防止穿墙
            BlockHitResult losHit = level.clip(new ClipContext(
                    origin, targetCenter,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    arrow
            ));
            // Any block collider between the origin and the target's centre rejects the candidate,
            // while fluids never block it.
            if (losHit.getType() != HitResult.Type.MISS) continue;
            bestDistSq = distSq;
            target = candidate;
        }

        if (target == null) {
            // 范围内无目标或全部被方块遮挡
            LOGGER.debug("Abyss crystal spine: no target near arrow={} at {}", arrow.getId(), origin);
            return;
        }

        Vec3 targetPos = target.getBoundingBox().getCenter();
        // 临时清零无敌帧，使激光伤害不受其限制
        int oldInvulTime = target.invulnerableTime;
        target.invulnerableTime = 0;
        // The source names the arrow as the direct cause and the owner as the attacker, so kills
        // and aggro go to the owner.
        boolean hurt = target.hurtOrSimulate(
                level.damageSources().indirectMagic(arrow, owner),
                DAMAGE
        );
        // Restoring the saved value also overwrites any immunity the hurt call set, so the laser
        // does not shield the target from the next hit.
        target.invulnerableTime = oldInvulTime;

        LOGGER.debug("Abyss crystal spine laser: owner={}, arrow={}, target={}, hurt={}, oldInvulnerable={}",
                owner.getId(), arrow.getId(), target.getId(), hurt, oldInvulTime);

        // 在起点和目标处播放激光音效
        level.playSound(null, origin.x, origin.y, origin.z,
                SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0f, 1.7f);
        level.playSound(null, targetPos.x, targetPos.y, targetPos.z,
                SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.PLAYERS, 0.8f, 1.5f);

        // 发包给 64 格内玩家，客户端渲染激光
        PacketDistributor.sendToPlayersNear(
                level, null,
                origin.x, origin.y, origin.z,
                64.0,
                new AbyssSpineBeamPayload(origin, targetPos,
                        blockHit.getDirection().get3DDataValue())
        );

        // 箭矢本身必须消失（不再落向方块）
        arrow.discard();
        // Cancelling keeps the normal block-impact handling from running on the already discarded
        // arrow.
        event.setCanceled(true);
    }

    /**
     * Players are excluded even when hostile, so only living Enemy implementers that are neither
     * the owner nor allied to it qualify.
     */
    private static boolean isValidTarget(LivingEntity entity, LivingEntity owner) {
        return entity != owner
                && entity.isAlive()
                && !(entity instanceof Player)
                && !entity.isAlliedTo(owner)
                && entity instanceof Enemy;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        // The first line is aqua and the second gray, and both are translation keys resolved on
        // the client.
        tooltipAdder.accept(Component.translatable("tooltip.hp_end_expansion.abyss_crystal_spine.laser").withStyle(ChatFormatting.AQUA));
        tooltipAdder.accept(Component.translatable("tooltip.hp_end_expansion.abyss_crystal_spine.damage").withStyle(ChatFormatting.GRAY));
    }
}
