// Stand-in for Minecraft 26.1's net.minecraft.world.entity.MoverType.
package net.minecraft.world.entity;

public enum MoverType { SELF }
