// Stand-in for Minecraft 26.1's client entry point, run as the example: starts the stand-in game (an integrated
// server level and the single-player client) with the mods through the loader, prints what the mods registered,
// and exits.
package net.minecraft.client.main;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.MixinInjections;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class Main {
    private Main() {}

    /**
     * Runs one server and one client tick in the End, prints what each mod registered and returns,
     * while Minecraft's Main parses launch options and starts the game loop.
     */
    public static void main(String[] args) {
        ModLoader.load();
        ServerLevel server = new ServerLevel(Level.END, Biomes.THE_END);
        ServerPlayer player = new ServerPlayer(server, GameType.SURVIVAL);
        server.addFreshEntity(player);
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel(server);
        client.player = player;
        server.tick();
        client.tick();

        ModList.get().forEachModContainer((modId, container) -> {
            System.out.println("Mod " + modId);
            print(modId, "item", BuiltInRegistries.ITEM);
            print(modId, "entity type", BuiltInRegistries.ENTITY_TYPE);
            print(modId, "attribute", BuiltInRegistries.ATTRIBUTE);
            print(modId, "data component", BuiltInRegistries.DATA_COMPONENT_TYPE);
            print(modId, "particle type", BuiltInRegistries.PARTICLE_TYPE);
            print(modId, "sound event", BuiltInRegistries.SOUND_EVENT);
        });
        BuiltInRegistries.ENTITY_TYPE.keySet().stream().map(BuiltInRegistries.ENTITY_TYPE::getValue)
                .filter(DefaultAttributes::hasSupplier).forEach(type -> System.out.println("  attributes of " + type + ": "
                        + DefaultAttributes.getSupplier(cast(type)).baseValues().keySet().stream().map(h -> BuiltInRegistries.ATTRIBUTE.getKey(h.value())).toList()));
        NetworkRegistry.describe().forEach(payload -> System.out.println("  payload " + payload));
        EntityRenderers.providers().keySet().forEach(type -> System.out.println("  entity renderer for " + type));
        client.particleEngine.providers().keySet().forEach(type -> System.out.println("  particle provider for " + BuiltInRegistries.PARTICLE_TYPE.getKey(type)));
        RenderSystem.getDevice().pipelines.forEach(pipeline -> System.out.println("  render pipeline " + pipeline.getLocation()));
        MixinInjections.describe().forEach(handler -> System.out.println("  mixin handler " + handler));
    }

    private static void print(String modId, String kind, Registry<?> registry) {
        registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).forEach(id -> System.out.println("  " + kind + " " + id));
    }

    @SuppressWarnings("unchecked")
    private static EntityType<? extends LivingEntity> cast(EntityType<?> type) {
        return (EntityType<? extends LivingEntity>) type;
    }
}
