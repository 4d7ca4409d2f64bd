// Stand-in for Minecraft 26.1's com.mojang.blaze3d.pipeline.ColorTargetState.
package com.mojang.blaze3d.pipeline;

import java.util.Optional;

public record ColorTargetState(Optional<BlendFunction> blendFunction, int writeMask) {}
