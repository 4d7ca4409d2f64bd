// Stand-in for Minecraft 26.1's net.minecraft.sounds.Musics: the situational tracks used here.
package net.minecraft.sounds;

public final class Musics {
    public static final Music GAME = new Music(SoundEvents.MUSIC_GAME, 12000, 24000, false);
    public static final Music END_BOSS = new Music(SoundEvents.MUSIC_DRAGON, 0, 0, true);
    public static final Music END = new Music(SoundEvents.MUSIC_END, 6000, 24000, true);

    private Musics() {}
}
