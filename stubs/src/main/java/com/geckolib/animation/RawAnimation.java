// Stand-in for GeckoLib 5's RawAnimation: named animation stages and how each one plays.
package com.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenPlay(String animation) { return then(animation, LoopType.PLAY_ONCE); }
    public RawAnimation thenLoop(String animation) { return then(animation, LoopType.LOOP); }
    public RawAnimation thenPlayAndHold(String animation) { return then(animation, LoopType.HOLD_ON_LAST_FRAME); }

    private RawAnimation then(String animation, LoopType loopType) {
        stages.add(new Stage(animation, loopType));
        return this;
    }

    public List<Stage> getAnimationStages() { return stages; }

    @Override public boolean equals(Object o) { return o instanceof RawAnimation other && other.stages.equals(stages); }
    @Override public int hashCode() { return stages.hashCode(); }
    @Override public String toString() { return "RawAnimation" + stages; }

    public record Stage(String animationName, LoopType loopType) {}

    public enum LoopType { PLAY_ONCE, LOOP, HOLD_ON_LAST_FRAME }
}
