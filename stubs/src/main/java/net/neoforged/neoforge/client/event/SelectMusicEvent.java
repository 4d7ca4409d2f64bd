// Stand-in for NeoForge's SelectMusicEvent: lets listeners change the situational music.
package net.neoforged.neoforge.client.event;

import net.minecraft.sounds.Music;
import net.neoforged.bus.api.Event;
import org.jspecify.annotations.Nullable;

public class SelectMusicEvent extends Event {
    private final Music originalMusic;
    private @Nullable Music music;

    public SelectMusicEvent(Music music) {
        this.originalMusic = music;
        this.music = music;
    }

    public Music getOriginalMusic() { return originalMusic; }
    public @Nullable Music getMusic() { return music; }
    public void setMusic(@Nullable Music music) { this.music = music; }
}
