// Stand-in for GeckoLib 5's com.geckolib.animatable.GeoEntity: an animatable entity, on the entity's tick clock.
package com.geckolib.animatable;

import net.minecraft.world.entity.Entity;

public interface GeoEntity extends GeoAnimatable {
    @Override
    default double getTick(Object entity) {
        return ((Entity) entity).tickCount;
    }
}
