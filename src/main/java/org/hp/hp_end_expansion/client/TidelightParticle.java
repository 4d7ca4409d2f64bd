/*
 * Two particle kinds share one class. The Provider's bubble flag picks lifetime, gravity and size
 * when the particle is built. Each tick then fades alpha in a straight line and steps the sprite
 * through the set by age. Both kinds are drawn translucent and at full brightness whatever the
 * light around them.
 */
package org.hp.hp_end_expansion.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

// Glowing Tidelight particle: motes drift and fade, bubbles rise as they fade.
public final class TidelightParticle extends SingleQuadParticle {
    private final SpriteSet sprites;

    private TidelightParticle(final ClientLevel level, final double x, final double y, final double z,
                              final double xd, final double yd, final double zd,
                              final SpriteSet sprites, final boolean bubble, final RandomSource random) {
        super(level, x, y, z, xd, yd, zd, sprites.first());
        this.sprites = sprites;
        // Bubbles live 40 to 59 ticks and motes 20 to 39, since nextInt(20) adds 0 to 19.
        this.lifetime = (bubble ? 40 : 20) + random.nextInt(20);
        // Negative gravity makes bubbles speed up upward. Motes keep only their starting velocity,
        // scaled by the 0.96 friction each tick.
        this.gravity = bubble ? -0.05F : 0.0F;
        this.friction = 0.96F;
        this.quadSize = bubble ? 0.06F : 0.1F;
        setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // Alpha falls from 1 to 0 over the lifetime; at age 10 of 40 it is 0.75.
        alpha = 1.0F - (float) age / lifetime;
        setSpriteFromAge(sprites);
    }

    @Override
    protected Layer getLayer() {
        return Layer.TRANSLUCENT;
    }

    @Override
    public int getLightColor(final float partialTick) {
        return LightTexture.FULL_BRIGHT;
    }

    public record Provider(SpriteSet sprites, boolean bubble) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(final SimpleParticleType type, final ClientLevel level, final double x, final double y, final double z,
                                       final double xd, final double yd, final double zd, final RandomSource random) {
            return new TidelightParticle(level, x, y, z, xd, yd, zd, sprites, bubble, random);
        }
    }
}
