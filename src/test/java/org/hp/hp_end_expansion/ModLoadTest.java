/*
 * One end-to-end check that loading the mod leaves every registry entry, attribute, network
 * payload, renderer, particle provider, pipeline and mixin in place. It runs against a TestWorld
 * that supplies a live level and player, so each assertion reads real game state after loading.
 */
package org.hp.hp_end_expansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.MixinInjections;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.hp.hp_end_expansion.client.TidelightParticle;
import org.hp.hp_end_expansion.registry.ModEntities;
import org.hp.hp_end_expansion.registry.ModTidelight;
import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void loaderRegistersEveryEntryListenerAndMixin() {
        TestWorld world = new TestWorld();
        assertTrue(ModList.get().isLoaded("hp_end_expansion"));
        // Items are looked up by name, so a renamed or unregistered item fails with that item's
        // name as the message.
        for (String item : List.of("tide_crossbow", "abyss_crystal_spine", "tide_remnant_claw", "tidebreaker_hammer_core",
                "tidecrown_tentacle", "void_core", "sky_eye")) {
            assertNotNull(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("hp_end_expansion", item)), item);
        }
        // Checks that the holder resolves to the very object the registry keeps under its id.
        assertEquals(ModTidelight.TIDE_CROSSBOW.get(), BuiltInRegistries.ITEM.getValue(ModTidelight.TIDE_CROSSBOW.getId()));
        assertEquals(ModEntities.TIDEBREAKER_WARLORD.get(), BuiltInRegistries.ENTITY_TYPE.getValue(ModEntities.TIDEBREAKER_WARLORD.getId()));
        assertTrue(ModTidelight.CROSSBOW_RESERVE.isBound() && ModTidelight.MUSIC.isBound());

        // A fresh player holds no crossbow, so only the attribute's default of 0 applies.
        assertEquals(0.0, world.player.getAttributeValue(ModTidelight.CROSSBOW_CAPACITY));
        // 170 is the warlord's maximum health from createAttributes, which reaches the type
        // through HpEndExpansion's creation listener.
        assertEquals(170.0, ModEntities.TIDEBREAKER_WARLORD.get().create(world.level, null).getAttributeValue(Attributes.MAX_HEALTH));

        // Compares the exact payload list, so adding or renaming a payload breaks this line.
        assertEquals(List.of("hp_end_expansion:abyss_spine_beam (to client)", "hp_end_expansion:tide_crossbow_shoot (to server)"),
                NetworkRegistry.describe());
        assertTrue(EntityRenderers.providers().containsKey(ModEntities.TIDEBREAKER_WARLORD.get()));
        assertTrue(Minecraft.getInstance().particleEngine.providers().get(ModTidelight.TIDE_MOTE.get()) instanceof TidelightParticle.Provider);
        assertTrue(Minecraft.getInstance().particleEngine.providers().get(ModTidelight.TIDE_BUBBLE.get()) instanceof TidelightParticle.Provider);
        assertTrue(RenderSystem.getDevice().pipelines.stream()
                .anyMatch(p -> p.getLocation().toString().equals("hp_end_expansion:pipeline/vfx_additive")));
        // Exactly three mixin injections are expected, so adding or removing one changes this
        // count.
        assertEquals(3, MixinInjections.describe().size());
    }
}
