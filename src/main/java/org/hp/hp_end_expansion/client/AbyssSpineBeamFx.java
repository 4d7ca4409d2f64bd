/*
 * Draws one beam on the client. Motes are spread evenly from `from` to `to`, then bubbles burst
 * from `from` along the normal of the given block face. Nothing is drawn while no client level is
 * loaded.
 */
package org.hp.hp_end_expansion.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.hp.hp_end_expansion.registry.ModTidelight;

// Client side of the Abyss Crystal Spine laser: tide motes along the beam and a splash off the struck face.
public final class AbyssSpineBeamFx {
    private static final double MOTES_PER_BLOCK = 4.0D;
    private static final int SPLASH = 6;

    private AbyssSpineBeamFx() {
    }

    public static void spawn(final Vec3 from, final Vec3 to, final int face) {
        final ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return;
        }
        final Vec3 beam = to.subtract(from);
        // The mote count grows with beam length, rounded up and at least 1. A 2.1-block beam gives
        // ceil(8.4) = 9 steps, and the inclusive loop spawns 10 motes, one at each end.
        final int steps = Math.max(1, Mth.ceil(beam.length() * MOTES_PER_BLOCK));
        for (int i = 0; i <= steps; i++) {
            final Vec3 point = from.add(beam.scale(i / (double) steps));
            level.addParticle(ModTidelight.TIDE_MOTE.get(), point.x, point.y, point.z, 0.0D, 0.0D, 0.0D);
        }
        // face is read as a Direction's 3D data value and turned into that face's unit vector.
        final Vec3i normal = Direction.from3DDataValue(face).getUnitVec3i();
        final RandomSource random = level.getRandom();
        for (int i = 0; i < SPLASH; i++) {
            // Each bubble moves out along the face normal at 0.08, with up to ±0.025 of random
            // scatter on each axis.
            level.addParticle(ModTidelight.TIDE_BUBBLE.get(), from.x, from.y, from.z,
                    normal.getX() * 0.08D + (random.nextDouble() - 0.5D) * 0.05D,
                    normal.getY() * 0.08D + (random.nextDouble() - 0.5D) * 0.05D,
                    normal.getZ() * 0.08D + (random.nextDouble() - 0.5D) * 0.05D);
        }
    }
}
