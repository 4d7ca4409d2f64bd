/*
 * Builds two sky render pipelines, one for position-only quads and one for position-plus-UV quads,
 * and registers both on the client. pipeline picks between them from a mesh's vertex format.
 */
package org.hp.hp_end_expansion.client.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Optional;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterRenderPipelinesEvent;

import org.joml.Vector4f;
import org.jspecify.annotations.Nullable;

// What HpSkyMesh draws with: a pipeline for the mesh's vertex layout (textured when it carries UVs),
// the colour and the texture of the sky being drawn.
@EventBusSubscriber(modid = "hp_end_expansion", value = Dist.CLIENT)
public final class HpSkyDraw {
  private static final RenderPipeline PLAIN = sky("pipeline/sky", DefaultVertexFormat.POSITION, false);
  private static final RenderPipeline TEXTURED = sky("pipeline/sky_textured", DefaultVertexFormat.POSITION_TEX, true);
  /**
   * The reference is final but the vector is mutable, so writers change its components in place
   * and every reader sees the change.
   */
  public static final Vector4f color = new Vector4f(1.0F, 1.0F, 1.0F, 1.0F);
  public static @Nullable Identifier texture;

  private HpSkyDraw() {
  }

  public static RenderPipeline pipeline(final MeshData.DrawState state) {
    // Matching is by identity against POSITION_TEX alone; any other format, including one with
    // colour, gets the untextured pipeline.
    return state.format() == DefaultVertexFormat.POSITION_TEX ? TEXTURED : PLAIN;
  }

  @SubscribeEvent
  public static void register(final RegisterRenderPipelinesEvent event) {
    event.registerPipeline(PLAIN);
    event.registerPipeline(TEXTURED);
  }

  private static RenderPipeline sky(final String path, final VertexFormat format, final boolean textured) {
    // Translucent blending writes all four colour channels (mask 15). Depth is tested
    // less-or-equal but never written, so sky layers hide nothing drawn after them.
    final RenderPipeline.Builder builder = RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET)
        .withLocation(Identifier.fromNamespaceAndPath("hp_end_expansion", path))
        .withVertexShader(textured ? "core/position_tex" : "core/position")
        .withFragmentShader(Identifier.withDefaultNamespace(textured ? "core/position_tex" : "core/position"))
        .withColorTargetState(new ColorTargetState(Optional.of(BlendFunction.TRANSLUCENT), 15))
        .withVertexFormat(format, VertexFormat.Mode.QUADS)
        .withDepthStencilState(new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false));
    // Only the textured pipeline declares Sampler0, the sampler the position_tex shaders read the
    // texture from.
    return (textured ? builder.withSampler("Sampler0") : builder).build();
  }
}
