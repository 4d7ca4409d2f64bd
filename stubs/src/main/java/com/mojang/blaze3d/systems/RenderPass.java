// Stand-in for Minecraft 26.1's com.mojang.blaze3d.systems.RenderPass: records what it is asked to do.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RenderPass implements AutoCloseable {
    public final Map<String, GpuBufferSlice> uniforms = new LinkedHashMap<>();
    public final Map<String, GpuTextureView> textures = new LinkedHashMap<>();
    public final List<Draw> draws = new ArrayList<>();
    public RenderPipeline pipeline;
    public GpuBuffer vertexBuffer;
    public GpuBuffer indexBuffer;
    public boolean closed;

    public record Draw(int baseVertex, int firstIndex, int indexCount, int instanceCount) {}

    public void setPipeline(RenderPipeline pipeline) { this.pipeline = pipeline; }
    public void setUniform(String name, GpuBufferSlice value) { uniforms.put(name, value); }
    /**
     * The sampler, vertex slot and index type are dropped, keeping only the last texture or buffer
     * set, whereas Minecraft binds them for the GPU draw.
     */
    public void bindTexture(String name, GpuTextureView texture, GpuSampler sampler) { textures.put(name, texture); }
    public void setVertexBuffer(int slot, GpuBuffer buffer) { vertexBuffer = buffer; }
    public void setIndexBuffer(GpuBuffer buffer, VertexFormat.IndexType type) { indexBuffer = buffer; }
    public void drawIndexed(int baseVertex, int firstIndex, int indexCount, int instanceCount) { draws.add(new Draw(baseVertex, firstIndex, indexCount, instanceCount)); }
    @Override public void close() { closed = true; }
}
