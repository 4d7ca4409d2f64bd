// Stand-in for GeckoLib 5's AnimationTimeline. The stand-in loads no animation files, so a stage's length is
// unknown and the first stage runs on.
package com.geckolib.animation.state;

import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.easing.EasingType;

import net.minecraft.resources.Identifier;
import org.jspecify.annotations.Nullable;

public final class AnimationTimeline {
    private final RawAnimation animation;
    private final Identifier animationFile;
    private final double transitionLength;

    public AnimationTimeline(RawAnimation animation, Identifier animationFile, double transitionLength) {
        this.animation = animation;
        this.animationFile = animationFile;
        this.transitionLength = transitionLength;
    }

    public AnimationPoint createAnimationPoint(double time, @Nullable AnimationPoint previous, @Nullable EasingType easingOverride) {
        return new AnimationPoint(animationFile, animation.getAnimationStages().getFirst().animationName(), time);
    }

    public double getTransitionTime(double time) { return Math.min(time, transitionLength); }
    public double getTransitionLength() { return transitionLength; }
}
