// Stand-in for Minecraft 26.1's com.mojang.blaze3d.buffers.GpuBufferSlice.
package com.mojang.blaze3d.buffers;

public record GpuBufferSlice(GpuBuffer buffer, long offset, long length) {}
