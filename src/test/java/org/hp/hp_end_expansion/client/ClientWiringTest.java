/*
 * Checks client-side hooks against a TestWorld. The first test checks that the mod's tide bubble
 * particle is created as a TidelightParticle, rises, and is removed once its lifetime is over. The
 * second checks situational music: the tidelight track plays only in the tidelight biome inside
 * the End, and boss music and another handler's choice take precedence. A static high-priority
 * music listener, switched by a shared flag, plays that other handler.
 */
package org.hp.hp_end_expansion.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.client.event.SelectMusicEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.hp.hp_end_expansion.TestWorld;
import org.hp.hp_end_expansion.registry.ModTidelight;
import org.hp.hp_end_expansion.worldgen.tidelight.TidelightWorldgen;
import org.junit.jupiter.api.Test;

class ClientWiringTest {
    /**
     * A Music value built on the tidelight sound event but separate from the mod's own pick, so
     * the test can tell the two apart by equality.
     */
    private static final Music OTHER = new Music(ModTidelight.MUSIC, 1, 1, false);
    private static boolean otherHandler;

    static {
        // Registered once when the class loads, at HIGH priority. It acts only while otherHandler
        // is set, so the other steps see the default selection.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGH, SelectMusicEvent.class, event -> {
            if (otherHandler) event.setMusic(OTHER);
        });
    }

    @Test
    void spawnedTideBubbleRisesAndExpires() {
        new TestWorld();
        Minecraft client = Minecraft.getInstance();
        // Created with zero velocity, so any rise comes from the particle's own motion.
        Particle bubble = client.particleEngine.createParticle(ModTidelight.TIDE_BUBBLE.get(), 0.5, 2.0, 0.5, 0.0, 0.0, 0.0);
        assertTrue(bubble instanceof TidelightParticle);
        double y = bubble.getBoundingBox().getCenter().y;
        client.tick();
        client.tick();
        assertTrue(bubble.getBoundingBox().getCenter().y > y, "a bubble rises");
        // After the two earlier ticks, this ticks through the whole lifetime, so the bubble has
        // outlived it and must be gone from the engine's list.
        for (int i = 0; i < bubble.getLifetime(); i++) client.tick();
        assertFalse(bubble.isAlive());
        assertFalse(client.particleEngine.particles().contains(bubble));
    }

    @Test
    void tidelightReefInTheEndPlaysTheTidelightTrack() {
        Minecraft client = Minecraft.getInstance();
        new TestWorld(Level.END, TidelightWorldgen.BIOME);
        assertEquals(ModTidelight.MUSIC, client.getSituationalMusic().event());
        client.bossMusicPlaying = true;
        assertEquals(Musics.END_BOSS, client.getSituationalMusic());
        client.bossMusicPlaying = false;
        // The flag is static, so it is set only around this one check and reset right after.
        otherHandler = true;
        assertEquals(OTHER, client.getSituationalMusic(), "music another handler chose stays");
        otherHandler = false;

        // The plain End biome keeps vanilla End music, and the tidelight biome outside the End
        // gets the overworld game track. The tidelight track therefore depends on both dimension
        // and biome.
        new TestWorld(Level.END, Biomes.THE_END);
        assertEquals(Musics.END, client.getSituationalMusic());
        new TestWorld(Level.OVERWORLD, TidelightWorldgen.BIOME);
        assertEquals(Musics.GAME, client.getSituationalMusic());
    }
}
