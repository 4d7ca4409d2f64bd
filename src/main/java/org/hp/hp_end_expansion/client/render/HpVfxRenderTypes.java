/*
 * Defines an additive-blended, emissive entity pipeline for visual effects and hands out one
 * render type per texture. The pipeline is a static constant that register adds during the
 * client's render-pipeline registration event. additive(texture) returns a cached RenderType built
 * on that pipeline, with the texture bound to Sampler0 and sorting on upload. Render types from
 * additive depend on that registration having taken place.
 */
package org.hp.hp_end_expansion.client.render;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.ColorTargetState;
import com.mojang.blaze3d.pipeline.DepthStencilState;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.CompareOp;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.logging.LogUtils;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.rendertype.RenderSetup;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterRenderPipelinesEvent;

@EventBusSubscriber(modid = "hp_end_expansion", value = Dist.CLIENT)
public final class HpVfxRenderTypes {
  /**
   * Pairs the vanilla entity vertex shader with the mod's fragment shader; the three defines
   * select its emissive, overlay-free variant without cardinal lighting.
   */
  private static final RenderPipeline ADDITIVE_PIPELINE = RenderPipeline.builder(RenderPipelines.MATRICES_FOG_SNIPPET)
      .withLocation(Identifier.fromNamespaceAndPath("hp_end_expansion", "pipeline/vfx_additive"))
      .withVertexShader("core/entity")
      .withFragmentShader(Identifier.fromNamespaceAndPath("hp_end_expansion", "core/vfx_additive"))
      .withShaderDefine("EMISSIVE")
      .withShaderDefine("NO_OVERLAY")
      .withShaderDefine("NO_CARDINAL_LIGHTING")
      .withSampler("Sampler0")
      .withColorTargetState(new ColorTargetState(Optional.of(BlendFunction.ADDITIVE), 7))
      .withVertexFormat(DefaultVertexFormat.ENTITY, VertexFormat.Mode.QUADS)
      .withDepthStencilState(new DepthStencilState(CompareOp.LESS_THAN_OR_EQUAL, false))
      .build();
  /**
   * Util.memoize returns the same RenderType for an identifier on every call; entries are never
   * evicted, so each distinct texture stays cached.
   */
  private static final Function<Identifier, RenderType> ADDITIVE = Util.memoize(texture -> RenderType.create(
      "hp_vfx_additive",
      RenderSetup.builder(ADDITIVE_PIPELINE)
          .withTexture("Sampler0", texture)
          .sortOnUpload()
          .createRenderSetup()
  ));

  public static RenderType additive(final Identifier texture) {
    return ADDITIVE.apply(texture);
  }

  @SubscribeEvent
  public static void register(final RegisterRenderPipelinesEvent event) {
    event.registerPipeline(ADDITIVE_PIPELINE);
    // Reads the blend and write mask back from the built pipeline; orElseThrow cannot fail because
    // the blend function was set with Optional.of.
    LogUtils.getLogger().debug(
        "VFX additive pipeline registered: blend={}, writeMask={}, emissive=true",
        ADDITIVE_PIPELINE.getColorTargetState().blendFunction().orElseThrow(),
        ADDITIVE_PIPELINE.getColorTargetState().writeMask()
    );
  }
}
