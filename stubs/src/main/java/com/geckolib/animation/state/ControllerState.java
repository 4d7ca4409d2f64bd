// Stand-in for GeckoLib 5's ControllerState: a controller's animation state captured for one frame.
package com.geckolib.animation.state;

import com.geckolib.animation.easing.EasingType;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.Map;

import org.jspecify.annotations.Nullable;

public record ControllerState(AnimationPoint animationPoint, @Nullable AnimationPoint prevAnimationPoint, double transitionTime, double transitionLength,
                              boolean additive, @Nullable EasingType easingOverride, GeoRenderState renderState, Map<String, Double> queryValues) {}
