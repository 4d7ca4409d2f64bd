// Stand-in for GeckoLib 5's AnimatableInstanceCache.
package com.geckolib.animatable.instance;

import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animatable.GeoAnimatable;

public abstract class AnimatableInstanceCache {
    protected final GeoAnimatable animatable;

    protected AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    public abstract <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId);
}
