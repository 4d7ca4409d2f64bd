// Stand-in for Minecraft 26.1's net.minecraft.client.renderer.RenderPipelines: the snippets and pipelines used here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;


import net.minecraft.resources.Identifier;

public final class RenderPipelines {
    public static final RenderPipeline.Snippet MATRICES_FOG_SNIPPET = new RenderPipeline.Snippet();
    public static final RenderPipeline ENTITY_CUTOUT_NO_CULL = RenderPipeline.builder(MATRICES_FOG_SNIPPET)
            .withLocation(Identifier.withDefaultNamespace("pipeline/entity_cutout_no_cull"))
            .withVertexShader("core/entity").withFragmentShader(Identifier.withDefaultNamespace("core/entity"))
            .withSampler("Sampler0").withVertexFormat(DefaultVertexFormat.ENTITY, VertexFormat.Mode.QUADS).build();

    private RenderPipelines() {}
}
