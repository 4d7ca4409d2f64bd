// Stand-in for Minecraft 26.1's net.minecraft.world.item.CrossbowItem: charging, loading the chamber and firing it.
package net.minecraft.world.item;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Properties properties) {
        super(properties);
    }

    @Override public Predicate<ItemStack> getAllSupportedProjectiles() { return ARROW_ONLY; }

    public static boolean isCharged(ItemStack stack) {
        return !stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY).isEmpty();
    }

    /**
     * Always 25 ticks here; the game shortens it with the Quick Charge enchantment.
     */
    public static int getChargeDuration(ItemStack stack, LivingEntity entity) { return Mth.floor(1.25F * 20.0F); }
    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return getChargeDuration(stack, entity) + 3; }
    @Override public boolean useOnRelease(ItemStack stack) { return stack.is(this); }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isCharged(stack)) {
            // Power is always 3.15 here; the game fires firework rockets slower, at 1.6.
            performShooting(level, player, hand, stack, 3.15F, 1.0F, null);
            return InteractionResult.CONSUME;
        }
        if (player.getProjectile(stack).isEmpty()) {
            return InteractionResult.FAIL;
        }
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (getUseDuration(stack, entity) - timeLeft < getChargeDuration(stack, entity) || isCharged(stack)) {
            return false;
        }
        List<ItemStack> drawn = draw(stack, entity.getProjectile(stack), entity);
        if (!drawn.isEmpty()) {
            stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.ofNonEmpty(drawn));
        }
        return !drawn.isEmpty();
    }

    /** Charging sounds in the game; the stand-in plays none. */
    @Override
    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {}

    public void performShooting(Level level, LivingEntity shooter, InteractionHand hand, ItemStack weapon,
                                float velocity, float inaccuracy, @Nullable LivingEntity target) {
        if (level instanceof ServerLevel serverLevel) {
            ChargedProjectiles charged = weapon.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
            if (charged != null && !charged.isEmpty()) {
                shoot(serverLevel, shooter, hand, weapon, charged.itemCopies(), velocity, inaccuracy, shooter instanceof Player, target);
            }
        }
    }

    @Override
    protected void shootProjectile(LivingEntity shooter, Projectile projectile, int index, float velocity, float inaccuracy, float angle, @Nullable LivingEntity target) {
        Vec3 direction = shooter.getViewVector(1.0F).yRot((float) Math.toRadians(angle));
        projectile.shoot(direction.x, direction.y, direction.z, velocity, inaccuracy);
    }

    public record ChargingSounds(Optional<Holder<SoundEvent>> start, Optional<Holder<SoundEvent>> mid, Optional<Holder<SoundEvent>> end) {}
}
