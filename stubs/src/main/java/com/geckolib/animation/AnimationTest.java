// Stand-in for GeckoLib 5's AnimationTest: what a controller's handler sees and the animation it picks.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;

import org.jspecify.annotations.Nullable;

public final class AnimationTest<T extends GeoAnimatable> {
    private final T animatable;
    private final GeoRenderState renderState;
    private final AnimationController<T> controller;
    private final boolean moving;
    private @Nullable RawAnimation animation;

    AnimationTest(T animatable, GeoRenderState renderState, AnimationController<T> controller, boolean moving) {
        this.animatable = animatable;
        this.renderState = renderState;
        this.controller = controller;
        this.moving = moving;
    }

    public T animatable() { return animatable; }
    public GeoRenderState renderState() { return renderState; }
    public AnimationController<T> controller() { return controller; }
    public boolean isMoving() { return moving; }
    @Nullable RawAnimation animation() { return animation; }

    public PlayState setAndContinue(RawAnimation animation) {
        this.animation = animation;
        return PlayState.CONTINUE;
    }
}
