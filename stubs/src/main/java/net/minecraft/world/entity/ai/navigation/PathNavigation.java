// Stand-in for Minecraft 26.1's PathNavigation: walks in a straight line towards its target (no path finding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class PathNavigation {
    private final Mob mob;
    private @Nullable Vec3 target;
    private @Nullable Entity targetEntity;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /**
     * Always returns true; the game returns false when it finds no path.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        targetEntity = null;
        speedModifier = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
        targetEntity = entity;
        return true;
    }

    public boolean isDone() { return target == null; }

    public void stop() {
        target = null;
        targetEntity = null;
    }

    /**
     * Heads straight at the target through any blocks, not along a computed path as the game does.
     */
    public void tick() {
        if (targetEntity != null) {
            target = targetEntity.position();
        }
        if (target == null) {
            return;
        }
        Vec3 offset = target.subtract(mob.position());
        double distance = offset.horizontalDistance();
        double reach = targetEntity != null ? (mob.getBbWidth() + targetEntity.getBbWidth()) / 2.0D : 0.5D;
        if (distance <= reach) {
            stop();
            return;
        }
        double speed = Math.min(mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier, distance - reach);
        mob.setYRot((float) Math.toDegrees(Math.atan2(-offset.x, offset.z)));
        mob.setDeltaMovement(offset.x / distance * speed, mob.getDeltaMovement().y, offset.z / distance * speed);
    }
}
