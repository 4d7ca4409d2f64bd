// Stand-in for Minecraft 26.1's com.mojang.blaze3d.systems.CommandEncoder: opens recording render passes.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTextureView;

import java.util.List;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.function.Supplier;

public class CommandEncoder {
    private final List<RenderPass> passes;

    CommandEncoder(List<RenderPass> passes) {
        this.passes = passes;
    }

    /**
     * Ignores every argument and clears nothing, unlike Minecraft, which clears the given targets
     * when asked.
     */
    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView color, OptionalInt clearColor, GpuTextureView depth, OptionalDouble clearDepth) {
        RenderPass pass = new RenderPass();
        passes.add(pass);
        return pass;
    }
}
