// Stand-in for Minecraft 26.1's com.mojang.blaze3d.systems.RenderSystem: the recording device and its helpers.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.DynamicUniforms;
import org.jspecify.annotations.Nullable;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();
    private static final DynamicUniforms DYNAMIC_UNIFORMS = new DynamicUniforms();
    public static @Nullable GpuTextureView outputColorTextureOverride;
    public static @Nullable GpuTextureView outputDepthTextureOverride;

    private RenderSystem() {}

    public static GpuDevice getDevice() { return DEVICE; }
    public static DynamicUniforms getDynamicUniforms() { return DYNAMIC_UNIFORMS; }
    /**
     * Gives a fresh buffer on each call, always INT-indexed; Minecraft keeps one per mode and may
     * use SHORT.
     */
    public static AutoStorageIndexBuffer getSequentialBuffer(VertexFormat.Mode mode) { return new AutoStorageIndexBuffer(); }

    /** The projection and globals uniforms; the stand-in has no values to bind. */
    public static void bindDefaultUniforms(RenderPass pass) {}

    public static final class AutoStorageIndexBuffer {
        public GpuBuffer getBuffer(int indexCount) { return new GpuBuffer(indexCount * 4L); }
        public VertexFormat.IndexType type() { return VertexFormat.IndexType.INT; }
    }
}
