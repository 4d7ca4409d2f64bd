// Stand-in for Minecraft 26.1's com.mojang.blaze3d.pipeline.RenderPipeline: a description of how to draw. The
// stand-in compiles no shaders, so it keeps only what is read back: the location, blending and vertex format.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public final class RenderPipeline {
    private final Identifier location;
    private final ColorTargetState colorTargetState;
    private final VertexFormat vertexFormat;

    private RenderPipeline(Builder builder) {
        this.location = builder.location;
        this.colorTargetState = builder.colorTargetState;
        this.vertexFormat = builder.vertexFormat;
    }

    /**
     * Snippets are ignored in this stub; Minecraft seeds the builder from them.
     */
    public static Builder builder(Snippet... snippets) { return new Builder(); }

    public Identifier getLocation() { return location; }
    public ColorTargetState getColorTargetState() { return colorTargetState; }
    public VertexFormat getVertexFormat() { return vertexFormat; }
    @Override public String toString() { return location.toString(); }

    public record Snippet() {}

    public static final class Builder {
        private Identifier location;
        private ColorTargetState colorTargetState = new ColorTargetState(Optional.empty(), 15);
        private VertexFormat vertexFormat;

        public Builder withLocation(Identifier location) { this.location = location; return this; }
        /**
         * These shader, define, sampler and depth setters drop their argument here; Minecraft's
         * builder keeps each.
         */
        public Builder withVertexShader(String shader) { return this; }
        public Builder withFragmentShader(Identifier shader) { return this; }
        public Builder withShaderDefine(String define) { return this; }
        public Builder withSampler(String sampler) { return this; }
        public Builder withColorTargetState(ColorTargetState state) { this.colorTargetState = state; return this; }
        public Builder withDepthStencilState(DepthStencilState state) { return this; }
        public Builder withVertexFormat(VertexFormat format, VertexFormat.Mode mode) { this.vertexFormat = format; return this; }
        public RenderPipeline build() { return new RenderPipeline(this); }
    }
}
