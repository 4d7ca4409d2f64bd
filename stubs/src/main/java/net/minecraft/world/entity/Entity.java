// Stand-in for Minecraft 26.1's net.minecraft.world.entity.Entity: position, motion with block collision,
// synched data, removal and saving; getPersistentData is NeoForge's IEntityExtension.
package net.minecraft.world.entity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    private final CompoundTag persistentData = new CompoundTag();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private float yRot;
    private float xRot;
    private boolean onGround;
    private @Nullable RemovalReason removalReason;
    public double xo;
    public double yo;
    public double zo;
    public int tickCount;
    public int invulnerableTime;
    public boolean hurtMarked;
    public boolean horizontalCollision;
    public boolean verticalCollision;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.bb = makeBoundingBox(Vec3.ZERO);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void addAdditionalSaveData(ValueOutput output);
    protected abstract void readAdditionalSaveData(ValueInput input);
    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

    public int getId() { return id; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public CompoundTag getPersistentData() { return persistentData; }
    public RandomSource getRandom() { return random; }

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        if (invulnerableTime > 0) invulnerableTime--;
    }

    public void setOldPosAndRot() {
        xo = getX();
        yo = getY();
        zo = getZ();
    }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getEyeY() { return getY() + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    /**
     * Every entity gets 0.85 of its type's height here; Minecraft takes eye height from each
     * type's dimensions.
     */
    public float getEyeHeight() { return type.getHeight() * 0.85F; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick, zo + (getZ() - zo) * partialTick);
    }

    public void setPos(double x, double y, double z) { setPos(new Vec3(x, y, z)); }
    public void setPos(Vec3 pos) {
        position = pos;
        bb = makeBoundingBox(pos);
    }

    public void snapTo(double x, double y, double z) { snapTo(new Vec3(x, y, z)); }
    public void snapTo(Vec3 pos) {
        setPos(pos);
        setOldPosAndRot();
    }

    protected AABB makeBoundingBox(Vec3 pos) {
        double half = type.getWidth() / 2.0D;
        return new AABB(pos.x - half, pos.y, pos.z - half, pos.x + half, pos.y + type.getHeight(), pos.z + half);
    }

    public AABB getBoundingBox() { return bb; }
    public AABB getBoundingBoxForCulling() { return bb; }
    public float getBbWidth() { return type.getWidth(); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    /**
     * partialTick is ignored here; Minecraft interpolates pitch and yaw between ticks.
     */
    public Vec3 getViewVector(float partialTick) { return Vec3.directionFromRotation(xRot, yRot); }

    public boolean onGround() { return onGround; }
    /**
     * Always false here, while Minecraft checks the fluid around the entity.
     */
    public boolean isInWater() { return false; }
    public boolean isSpectator() { return false; }
    /**
     * Always false here, while Minecraft compares the scoreboard teams of the two entities.
     */
    public boolean isAlliedTo(Entity other) { return false; }

    public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    /** Moves by {@code movement}, stopped by solid blocks one axis at a time (Y, then X, then Z). */
    public void move(MoverType type, Vec3 movement) {
        // No step-up here, and X always clips before Z, while Minecraft may step onto low ledges
        // and orders X and Z by the size of each movement.
        AABB box = getBoundingBox();
        List<AABB> blocks = level.getBlockCollisions(box.expandTowards(movement));
        double dy = movement.y;
        for (AABB b : blocks) dy = clip(dy, box.minY, box.maxY, b.minY, b.maxY, overlaps(box.minX, box.maxX, b.minX, b.maxX) && overlaps(box.minZ, box.maxZ, b.minZ, b.maxZ));
        box = box.move(0.0D, dy, 0.0D);
        double dx = movement.x;
        for (AABB b : blocks) dx = clip(dx, box.minX, box.maxX, b.minX, b.maxX, overlaps(box.minY, box.maxY, b.minY, b.maxY) && overlaps(box.minZ, box.maxZ, b.minZ, b.maxZ));
        box = box.move(dx, 0.0D, 0.0D);
        double dz = movement.z;
        for (AABB b : blocks) dz = clip(dz, box.minZ, box.maxZ, b.minZ, b.maxZ, overlaps(box.minX, box.maxX, b.minX, b.maxX) && overlaps(box.minY, box.maxY, b.minY, b.maxY));
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        horizontalCollision = dx != movement.x || dz != movement.z;
        verticalCollision = dy != movement.y;
        onGround = verticalCollision && movement.y < 0.0D;
        setDeltaMovement(dx != movement.x ? 0.0D : deltaMovement.x, verticalCollision ? 0.0D : deltaMovement.y, dz != movement.z ? 0.0D : deltaMovement.z);
    }

    private static boolean overlaps(double min, double max, double otherMin, double otherMax) {
        return min < otherMax - 1.0E-7D && max > otherMin + 1.0E-7D;
    }

    private static double clip(double move, double min, double max, double blockMin, double blockMax, boolean facing) {
        if (!facing) return move;
        if (move > 0.0D && max <= blockMin + 1.0E-7D) return Math.min(move, blockMin - max);
        if (move < 0.0D && min >= blockMax - 1.0E-7D) return Math.max(move, blockMax - min);
        return move;
    }

    public boolean hurtOrSimulate(DamageSource source, float amount) {
        return level instanceof ServerLevel serverLevel && hurtServer(serverLevel, source, amount);
    }

    public DamageSources damageSources() { return level.damageSources(); }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
    /**
     * Plays nothing here; Minecraft plays the sound at the entity unless it is silent.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {}

    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void remove(RemovalReason reason) {
        removalReason = reason;
        level.removeEntity(this);
    }

    public boolean shouldRender(double x, double y, double z) {
        double dx = getX() - x;
        double dy = getY() - y;
        double dz = getZ() - z;
        return shouldRenderAtSqrDistance(dx * dx + dy * dy + dz * dz);
    }

    public boolean shouldRenderAtSqrDistance(double distanceSqr) {
        double size = getBoundingBox().getSize();
        // Minecraft also scales this range by the entity view-distance setting, which this stub
        // leaves out.
        double range = (Double.isNaN(size) ? 1.0D : size) * 64.0D;
        return distanceSqr < range * range;
    }

    public void saveWithoutId(ValueOutput output) {
        // Only X, Y, Z and Yaw are written under these keys; Minecraft saves Pos, Motion and
        // Rotation lists among much else, and NeoForge also stores the persistent data.
        output.putDouble("X", getX());
        output.putDouble("Y", getY());
        output.putDouble("Z", getZ());
        output.putFloat("Yaw", yRot);
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        snapTo(input.getDoubleOr("X", 0.0D), input.getDoubleOr("Y", 0.0D), input.getDoubleOr("Z", 0.0D));
        yRot = input.getFloatOr("Yaw", 0.0F);
        readAdditionalSaveData(input);
    }

    public enum RemovalReason { KILLED, DISCARDED }
}
