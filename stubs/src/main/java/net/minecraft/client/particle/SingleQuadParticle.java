// Stand-in for Minecraft 26.1's SingleQuadParticle: a camera-facing sprite particle.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class SingleQuadParticle extends Particle {
    protected TextureAtlasSprite sprite;
    protected float quadSize = 0.1F;
    protected float alpha = 1.0F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, TextureAtlasSprite sprite) {
        super(level, x, y, z, xd, yd, zd);
        this.sprite = sprite;
    }

    public void setSpriteFromAge(SpriteSet sprites) {
        if (!removed) sprite = sprites.get(age, lifetime);
    }

    /**
     * Always 0 here; Minecraft reads the level's light at the particle.
     */
    public int getLightColor(float partialTick) { return 0; }
    protected abstract Layer getLayer();

    public enum Layer { OPAQUE, TRANSLUCENT }
}
