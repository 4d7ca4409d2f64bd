// Stand-in for Minecraft 26.1's com.mojang.blaze3d.pipeline.BlendFunction.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DestFactor;
import com.mojang.blaze3d.platform.SourceFactor;

/**
 * Unlike Minecraft's, this stub has no separate alpha factors.
 */
public record BlendFunction(SourceFactor sourceColor, DestFactor destColor) {
    public static final BlendFunction ADDITIVE = new BlendFunction(SourceFactor.ONE, DestFactor.ONE);
    public static final BlendFunction TRANSLUCENT = new BlendFunction(SourceFactor.SRC_ALPHA, DestFactor.ONE_MINUS_SRC_ALPHA);
}
