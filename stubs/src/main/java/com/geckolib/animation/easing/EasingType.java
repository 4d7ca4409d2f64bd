// Stand-in for GeckoLib 5's EasingType.
package com.geckolib.animation.easing;

@FunctionalInterface
public interface EasingType {
    double apply(double value);
}
