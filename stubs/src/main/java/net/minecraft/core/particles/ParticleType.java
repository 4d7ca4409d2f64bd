// Stand-in for Minecraft 26.1's net.minecraft.core.particles.ParticleType.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    /** Whether the particle limit may be exceeded; the stand-in sets no limit. */
    protected ParticleType(boolean overrideLimiter) {}
}
