// Stand-in for Minecraft 26.1's net.minecraft.world.level.biome.Biome (only its key is used).
package net.minecraft.world.level.biome;

public final class Biome {}
