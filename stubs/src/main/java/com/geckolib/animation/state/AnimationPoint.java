// Stand-in for GeckoLib 5's AnimationPoint: where an animation is at one moment.
package com.geckolib.animation.state;

import net.minecraft.resources.Identifier;

public record AnimationPoint(Identifier animationFile, String animationName, double time) {}
