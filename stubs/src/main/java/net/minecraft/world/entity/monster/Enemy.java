// Stand-in for Minecraft 26.1's net.minecraft.world.entity.monster.Enemy.
package net.minecraft.world.entity.monster;

public interface Enemy {}
