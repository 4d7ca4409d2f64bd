// Stand-in for GeckoLib 5's AnimationController: each frame its handler picks an animation; a new pick (or a
// reset) starts that animation's timeline, which then runs on the animatable's tick clock.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.state.AnimationPoint;
import com.geckolib.animation.state.AnimationTimeline;
import com.geckolib.animation.state.ControllerState;
import com.geckolib.loading.math.MolangQueries;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.Map;

import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final int transitionTicks;
    private final AnimationStateHandler<T> handler;
    private @Nullable RawAnimation currentAnimation;
    private @Nullable AnimationTimeline timeline;
    private @Nullable AnimationPoint lastPoint;
    private double animationSpeed = 1.0D;
    private double startTick;
    private double timelineTime;
    private boolean needsReset;

    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.transitionTicks = transitionTicks;
        this.handler = handler;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationTest<A> test);
    }

    public String getName() { return name; }
    public @Nullable RawAnimation getCurrentRawAnimation() { return currentAnimation; }
    public @Nullable AnimationTimeline getTimeline() { return timeline; }
    public void setTimelineTime(double time) { timelineTime = time; }
    public void setAnimationSpeed(double speed) { animationSpeed = speed; }
    public void reset() { needsReset = true; }

    public @Nullable ControllerState extractControllerState(T animatable, GeoRenderState renderState, AnimatableManager<T> manager,
                                                            MolangQueries.Actor<T> actor, GeoModel<T> model) {
        boolean moving = animatable instanceof Entity entity && (Math.abs(entity.getX() - entity.xo) > 1.0E-4D || Math.abs(entity.getZ() - entity.zo) > 1.0E-4D);
        AnimationTest<T> test = new AnimationTest<>(animatable, renderState, this, moving);
        if (handler.handle(test) == PlayState.STOP || test.animation() == null) {
            currentAnimation = null;
            timeline = null;
            return null;
        }
        double now = animatable.getTick(animatable) + renderState.getPartialTick();
        if (needsReset || !test.animation().equals(currentAnimation)) {
            currentAnimation = test.animation();
            timeline = new AnimationTimeline(currentAnimation, model.getAnimationResource(animatable), transitionTicks / 20.0D);
            startTick = now;
            lastPoint = null;
            needsReset = false;
        }
        timelineTime = (now - startTick) / 20.0D * animationSpeed;
        AnimationPoint previous = lastPoint;
        lastPoint = timeline.createAnimationPoint(timelineTime, previous, null);
        return new ControllerState(lastPoint, previous, timeline.getTransitionTime(timelineTime), timeline.getTransitionLength(), false, null, renderState, Map.of());
    }
}
