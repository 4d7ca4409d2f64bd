// Stand-in for Minecraft 26.1's AbstractArrow: flight with gravity, block and entity hits (NeoForge's
// ProjectileImpactEvent is posted before a hit is handled), damage from speed and base damage.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import org.jspecify.annotations.Nullable;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0D;
    private boolean critArrow;
    private boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    /**
     * pickup and weapon are ignored; the game keeps them for picking the arrow up and for the
     * weapon's enchantment effects.
     */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickup, @Nullable ItemStack weapon) {
        this(type, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY() - 0.1D, owner.getZ());
    }

    public void setBaseDamage(double baseDamage) { this.baseDamage = baseDamage; }
    public void setCritArrow(boolean critArrow) { this.critArrow = critArrow; }

    @Override
    public void tick() {
        super.tick();
        // Once stuck the arrow stays forever; the game's arrow despawns after a minute and falls
        // when its block is removed.
        if (inGround) {
            return;
        }
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, this));
        if (hit.getType() != HitResult.Type.MISS) {
            to = hit.getLocation();
        }
        EntityHitResult entityHit = findHitEntity(from, to);
        if (entityHit != null) {
            hit = entityHit;
        }
        if (hit.getType() != HitResult.Type.MISS && !NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) {
            onHit(hit);
        }
        if (isRemoved() || inGround) {
            return;
        }
        setPos(to);
        // Drag is always 0.99; the game slows arrows in water much more.
        setDeltaMovement(getDeltaMovement().scale(0.99D).add(0.0D, -0.05D, 0.0D));
    }

    protected @Nullable EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        EntityHitResult nearest = null;
        for (Entity entity : level().getEntities(this, getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0D))) {
            if (!(entity instanceof LivingEntity) || !entity.isAlive() || entity == getOwner()) {
                continue;
            }
            Vec3 point = entity.getBoundingBox().inflate(0.3D).clip(from, to).orElse(null);
            if (point != null && (nearest == null || from.distanceToSqr(point) < from.distanceToSqr(nearest.getLocation()))) {
                nearest = new EntityHitResult(entity, point);
            }
        }
        return nearest;
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        int damage = Mth.ceil(Mth.clamp(getDeltaMovement().length() * baseDamage, 0.0D, Integer.MAX_VALUE));
        if (critArrow) {
            damage += random.nextInt(damage / 2 + 2);
        }
        Entity owner = getOwner();
        if (result.getEntity().hurtOrSimulate(damageSources().arrow(this, owner != null ? owner : this), damage)) {
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1D));
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        setPos(result.getLocation().subtract(getDeltaMovement().normalize().scale(0.05D)));
        setDeltaMovement(Vec3.ZERO);
        inGround = true;
    }
}
