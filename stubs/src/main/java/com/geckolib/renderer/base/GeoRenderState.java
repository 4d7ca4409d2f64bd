// Stand-in for GeckoLib 5's GeoRenderState.
package com.geckolib.renderer.base;

public interface GeoRenderState {
    float getPartialTick();
}
