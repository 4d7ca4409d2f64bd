// Stand-in for Minecraft 26.1's com.mojang.blaze3d.textures.GpuSampler (no GPU behind it).
package com.mojang.blaze3d.textures;

public final class GpuSampler {}
