// Stand-in for Minecraft 26.1's net.minecraft.client.Minecraft: the single-player client. Its player and level
// are the integrated server's (see ClientLevel); a tick runs the attack key as the game does (a press starts an
// attack, holding it on a block goes on attacking), with NeoForge's client tick and input events; music
// selection posts NeoForge's SelectMusicEvent.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.SelectMusicEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.minecraft.world.entity.player.Player;
import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    public final LevelRenderer levelRenderer = new LevelRenderer(this);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private final TextureManager textureManager = new TextureManager();
    public @Nullable Player player;
    public @Nullable ClientLevel level;
    public @Nullable Screen screen;
    /** What the crosshair is on. */
    public @Nullable HitResult hitResult;
    /** Whether a boss bar that plays music (the dragon's) is showing. */
    public boolean bossMusicPlaying;

    /**
     * Created on first call here; the real client sets it when constructed.
     */
    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public RenderBuffers renderBuffers() { return renderBuffers; }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
    public TextureManager getTextureManager() { return textureManager; }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        particleEngine.tick();
        if (player != null && screen == null) {
            boolean pressed = false;
            while (options.keyAttack.consumeClick()) {
                attack();
                pressed = true;
            }
            if (!pressed && options.keyAttack.isDown() && hitResult != null && hitResult.getType() == HitResult.Type.BLOCK && !player.isUsingItem()) {
                attack();
            }
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * Only swings; the real attack also hits or starts breaking when the event is not cancelled.
     */
    private void attack() {
        InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(0, options.keyAttack, InteractionHand.MAIN_HAND));
        if (!event.isCanceled() || event.shouldSwingHand()) {
            player.swing(InteractionHand.MAIN_HAND);
        }
    }

    public Music getSituationalMusic() {
        Music music = level != null && level.dimension() == Level.END ? (bossMusicPlaying ? Musics.END_BOSS : Musics.END) : Musics.GAME;
        return NeoForge.EVENT_BUS.post(new SelectMusicEvent(music)).getMusic();
    }
}
