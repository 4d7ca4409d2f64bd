// Stand-in for Minecraft 26.1's ClientLevel: the single-player client's view of its integrated server level
// (the same blocks, biome and entities, with the server's clock); particles go to the particle engine.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel integrated;

    public ClientLevel(ServerLevel integrated) {
        super(integrated);
        this.integrated = integrated;
    }

    @Override public long getGameTime() { return integrated.getGameTime(); }
    public Iterable<Entity> entitiesForRendering() { return List.copyOf(entities); }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.getInstance().particleEngine.createParticle(particle, x, y, z, xd, yd, zd);
    }
}
