// Stand-in for Minecraft 26.1's net.minecraft.world.phys.AABB: an axis-aligned box with ray clipping.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }
    public AABB(BlockPos pos) { this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1); }

    public AABB inflate(double x, double y, double z) { return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }
    public AABB inflate(double amount) { return inflate(amount, amount, amount); }
    public AABB move(double x, double y, double z) { return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }

    public AABB expandTowards(Vec3 v) {
        return new AABB(minX + Math.min(0, v.x), minY + Math.min(0, v.y), minZ + Math.min(0, v.z),
                maxX + Math.max(0, v.x), maxY + Math.max(0, v.y), maxZ + Math.max(0, v.z));
    }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    public boolean contains(Vec3 p) {
        return p.x >= minX && p.x < maxX && p.y >= minY && p.y < maxY && p.z >= minZ && p.z < maxZ;
    }

    public Vec3 getCenter() { return new Vec3((minX + maxX) / 2.0D, (minY + maxY) / 2.0D, (minZ + maxZ) / 2.0D); }
    public double getSize() { return (maxX - minX + maxY - minY + maxZ - minZ) / 3.0D; }

    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double t = enter(from, to);
        return Double.isNaN(t) ? Optional.empty() : Optional.of(from.add(to.subtract(from).scale(t)));
    }

    /** The first hit of the segment on any of the boxes, as a block hit on {@code pos}, or null. */
    public static BlockHitResult clip(Iterable<AABB> boxes, Vec3 from, Vec3 to, BlockPos pos) {
        double best = Double.NaN;
        AABB hitBox = null;
        // Boxes are used as given, in world space, whereas Minecraft's version first moves each
        // box by pos.
        for (AABB box : boxes) {
            double t = box.enter(from, to);
            if (!Double.isNaN(t) && (Double.isNaN(best) || t < best)) {
                best = t;
                hitBox = box;
            }
        }
        if (hitBox == null) {
            return null;
        }
        Vec3 hit = from.add(to.subtract(from).scale(best));
        // The face is the one nearest the hit point, where Minecraft takes the plane the segment
        // entered through, so edges and corners can differ; the inside flag is always false.
        return new BlockHitResult(hit, hitBox.face(hit), pos, false);
    }

    // Slab test: the fraction of the segment where it enters the box, NaN when it misses or starts inside.
    private double enter(Vec3 from, Vec3 to) {
        double[] lo = {minX, minY, minZ};
        double[] hi = {maxX, maxY, maxZ};
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        double near = 0.0D;
        double far = 1.0D;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-12D) {
                if (start[axis] <= lo[axis] || start[axis] >= hi[axis]) return Double.NaN;
                continue;
            }
            double t1 = (lo[axis] - start[axis]) / delta[axis];
            double t2 = (hi[axis] - start[axis]) / delta[axis];
            near = Math.max(near, Math.min(t1, t2));
            far = Math.min(far, Math.max(t1, t2));
            if (near > far) return Double.NaN;
        }
        return near;
    }

    private Direction face(Vec3 p) {
        double[] gaps = {p.y - minY, maxY - p.y, p.z - minZ, maxZ - p.z, p.x - minX, maxX - p.x};
        Direction[] faces = {Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
        int best = 0;
        for (int i = 1; i < gaps.length; i++) if (Math.abs(gaps[i]) < Math.abs(gaps[best])) best = i;
        return faces[best];
    }

    @Override public String toString() { return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]"; }
}
