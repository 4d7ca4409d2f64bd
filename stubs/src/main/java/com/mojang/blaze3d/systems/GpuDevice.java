// Stand-in for Minecraft 26.1's com.mojang.blaze3d.systems.GpuDevice: no GPU; it records the buffers,
// render passes and pipelines it is asked for.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class GpuDevice {
    public final List<GpuBuffer> buffers = new ArrayList<>();
    public final List<RenderPass> renderPasses = new ArrayList<>();
    public final List<RenderPipeline> pipelines = new ArrayList<>();

    /**
     * Keeps only the size; the real device uploads the data.
     */
    public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) {
        GpuBuffer buffer = new GpuBuffer(data.remaining());
        buffers.add(buffer);
        return buffer;
    }

    public CommandEncoder createCommandEncoder() { return new CommandEncoder(renderPasses); }
    public void precompilePipeline(RenderPipeline pipeline) { pipelines.add(pipeline); }
}
