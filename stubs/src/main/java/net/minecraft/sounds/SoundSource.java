// Stand-in for Minecraft 26.1's net.minecraft.sounds.SoundSource.
package net.minecraft.sounds;

/**
 * Fewer constants than Minecraft's, so the ordinals differ.
 */
public enum SoundSource { MASTER, MUSIC, HOSTILE, NEUTRAL, PLAYERS }
