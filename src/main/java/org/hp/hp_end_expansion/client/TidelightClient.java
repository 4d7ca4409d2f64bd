/*
 * Handles client-side Tidelight events. A crossbow held in either hand turns the attack key into
 * one shoot packet per press, using a flag that the client tick clears once the key is released.
 * Particle registration binds two sprite sets to one provider type that differs only by a flag. In
 * the Tidelight biome of the End, the default music is swapped for the Tidelight track.
 */
package org.hp.hp_end_expansion.client;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.SelectMusicEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

import org.hp.hp_end_expansion.item.TideCrossbowItem;
import org.hp.hp_end_expansion.network.TideCrossbowShootPayload;
import org.hp.hp_end_expansion.registry.ModTidelight;
import org.hp.hp_end_expansion.worldgen.tidelight.TidelightWorldgen;

// Client-only wiring for Tidelight: the crossbow's attack input, tide particles and biome music.
@EventBusSubscriber(modid = "hp_end_expansion", value = Dist.CLIENT)
public final class TidelightClient {
    /**
     * Set when a shoot packet goes out and cleared by attackRelease, so holding the key sends only
     * one packet per press.
     */
    private static boolean attackHandled;

    @SubscribeEvent
    public static void attack(final InputEvent.InteractionKeyMappingTriggered event) {
        final var minecraft = Minecraft.getInstance();
        // Only intercepts the attack for a present, non-spectator player with no screen open who
        // holds the crossbow.
        if (!event.isAttack() || minecraft.player == null || minecraft.screen != null
                || minecraft.player.isSpectator() || TideCrossbowItem.heldHand(minecraft.player) == null) {
            return;
        }
        // Cancelling stops the normal attack, and the hand does not swing, even on repeated
        // triggers while the latch is set.
        event.setCanceled(true);
        event.setSwingHand(false);
        if (!attackHandled) {
            attackHandled = true;
            ClientPacketDistributor.sendToServer(TideCrossbowShootPayload.INSTANCE);
        }
    }

    @SubscribeEvent
    public static void attackRelease(final ClientTickEvent.Post event) {
        final var minecraft = Minecraft.getInstance();
        // Checked after every client tick; an open screen, a missing player or a released key
        // re-arms the latch.
        if (minecraft.player == null || minecraft.screen != null || !minecraft.options.keyAttack.isDown()) {
            attackHandled = false;
        }
    }

    @SubscribeEvent
    public static void particles(final RegisterParticleProvidersEvent event) {
        // The two providers differ only by the boolean flag passed to TidelightParticle.Provider.
        event.registerSpriteSet(ModTidelight.TIDE_MOTE.get(), sprites -> new TidelightParticle.Provider(sprites, false));
        event.registerSpriteSet(ModTidelight.TIDE_BUBBLE.get(), sprites -> new TidelightParticle.Provider(sprites, true));
    }

    // Inside the Tidelight biome, swaps the End's default music for the Tidelight track. Boss music
    // and music already changed by another handler are left untouched.
    @SubscribeEvent
    public static void music(final SelectMusicEvent event) {
        final var minecraft = Minecraft.getInstance();
        // Boss-fight music in the End keeps priority over the biome track.
        if (minecraft.level == null || minecraft.player == null
                || minecraft.level.dimension() != Level.END
                || event.getOriginalMusic().equals(Musics.END_BOSS)) {
            return;
        }
        // A null or changed music means another handler already decided, so it is left as is.
        if (event.getMusic() == null || !event.getMusic().equals(event.getOriginalMusic())) {
            return;
        }
        if (minecraft.level.getBiome(minecraft.player.blockPosition()).is(TidelightWorldgen.BIOME)) {
            // Delays are 600 to 2400 ticks (30 seconds to 2 minutes), and true lets the track
            // replace music already playing.
            event.setMusic(new Music(ModTidelight.MUSIC, 600, 2400, true));
        }
    }
}
