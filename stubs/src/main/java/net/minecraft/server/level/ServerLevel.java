// Stand-in for Minecraft 26.1's net.minecraft.server.level.ServerLevel: ticks game time and every entity.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public class ServerLevel extends Level {
    public ServerLevel(ResourceKey<Level> dimension, ResourceKey<Biome> biome) {
        super(dimension, biome);
    }

    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                tickNonPassenger(entity);
            }
        }
    }

    /**
     * Passengers get no tick here, unlike Minecraft, which ticks each entity's passengers after
     * it.
     */
    public void tickNonPassenger(Entity entity) {
        entity.setOldPosAndRot();
        entity.tickCount++;
        entity.tick();
    }

    @Override
    public List<ServerPlayer> players() {
        return entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).map(ServerPlayer.class::cast).toList();
    }
}
