// Stand-in for Minecraft 26.1's RenderTypes: the entity render type used here.
package net.minecraft.client.renderer.rendertype;

import java.util.function.Function;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

public final class RenderTypes {
    private static final Function<Identifier, RenderType> ENTITY_CUTOUT_NO_CULL = Util.memoize(texture ->
            RenderType.create("entity_cutout_no_cull", RenderSetup.builder(RenderPipelines.ENTITY_CUTOUT_NO_CULL).withTexture("Sampler0", texture).createRenderSetup()));

    private RenderTypes() {}

    public static RenderType entityCutoutNoCull(Identifier texture) { return ENTITY_CUTOUT_NO_CULL.apply(texture); }
}
