// Stand-in for Minecraft 26.1's com.mojang.blaze3d.textures.GpuTextureView (no GPU behind it).
package com.mojang.blaze3d.textures;

public record GpuTextureView(String label) {}
