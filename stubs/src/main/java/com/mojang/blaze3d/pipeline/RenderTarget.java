// Stand-in for Minecraft 26.1's com.mojang.blaze3d.pipeline.RenderTarget.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.textures.GpuTextureView;

/**
 * Views are fixed and never null here; Minecraft's can be null.
 */
public class RenderTarget {
    private final GpuTextureView color = new GpuTextureView("main color");
    private final GpuTextureView depth = new GpuTextureView("main depth");

    public GpuTextureView getColorTextureView() { return color; }
    public GpuTextureView getDepthTextureView() { return depth; }
}
