// Stand-in for Minecraft 26.1's com.mojang.blaze3d.pipeline.RenderPipeline: a description of how to draw.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public final class RenderPipeline {
    private final Identifier location;
    private final String vertexShader;
    private final Identifier fragmentShader;
    private final List<String> shaderDefines;
    private final List<String> samplers;
    private final ColorTargetState colorTargetState;
    private final VertexFormat vertexFormat;
    private final VertexFormat.Mode vertexFormatMode;
    private final DepthStencilState depthStencilState;

    private RenderPipeline(Builder b) {
        this.location = b.location;
        this.vertexShader = b.vertexShader;
        this.fragmentShader = b.fragmentShader;
        this.shaderDefines = List.copyOf(b.shaderDefines);
        this.samplers = List.copyOf(b.samplers);
        this.colorTargetState = b.colorTargetState;
        this.vertexFormat = b.vertexFormat;
        this.vertexFormatMode = b.vertexFormatMode;
        this.depthStencilState = b.depthStencilState;
    }

    public static Builder builder(Snippet... snippets) {
        Builder builder = new Builder();
        for (Snippet snippet : snippets) builder.shaderDefines.addAll(snippet.shaderDefines());
        return builder;
    }

    public Identifier getLocation() { return location; }
    public String getVertexShader() { return vertexShader; }
    public Identifier getFragmentShader() { return fragmentShader; }
    public List<String> getShaderDefines() { return shaderDefines; }
    public List<String> getSamplers() { return samplers; }
    public ColorTargetState getColorTargetState() { return colorTargetState; }
    public VertexFormat getVertexFormat() { return vertexFormat; }
    public VertexFormat.Mode getVertexFormatMode() { return vertexFormatMode; }
    public DepthStencilState getDepthStencilState() { return depthStencilState; }
    @Override public String toString() { return location.toString(); }

    public record Snippet(List<String> shaderDefines) {}

    public static final class Builder {
        private final List<String> shaderDefines = new ArrayList<>();
        private final List<String> samplers = new ArrayList<>();
        private Identifier location;
        private String vertexShader;
        private Identifier fragmentShader;
        private ColorTargetState colorTargetState = new ColorTargetState(Optional.empty(), 15);
        private VertexFormat vertexFormat;
        private VertexFormat.Mode vertexFormatMode;
        private DepthStencilState depthStencilState;

        public Builder withLocation(Identifier location) { this.location = location; return this; }
        public Builder withVertexShader(String shader) { this.vertexShader = shader; return this; }
        public Builder withFragmentShader(Identifier shader) { this.fragmentShader = shader; return this; }
        public Builder withShaderDefine(String define) { shaderDefines.add(define); return this; }
        public Builder withSampler(String sampler) { samplers.add(sampler); return this; }
        public Builder withColorTargetState(ColorTargetState state) { this.colorTargetState = state; return this; }
        public Builder withDepthStencilState(DepthStencilState state) { this.depthStencilState = state; return this; }

        public Builder withVertexFormat(VertexFormat format, VertexFormat.Mode mode) {
            this.vertexFormat = format;
            this.vertexFormatMode = mode;
            return this;
        }

        public RenderPipeline build() { return new RenderPipeline(this); }
    }
}
