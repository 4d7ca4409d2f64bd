package org.hp.hp_end_expansion.client.render;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

// GeoModel whose model and texture are chosen from the animatable itself, as HpGeoEntityRenderer keeps it
// in the render state.
public abstract class HpGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
  /**
   * Subclasses pick the model and texture from the entity itself.
   */
  public abstract Identifier getModelResource(T animatable);

  public abstract Identifier getTextureResource(T animatable);

  @Override
  public Identifier getModelResource(final GeoRenderState renderState) {
    return this.getModelResource(this.animatable(renderState));
  }

  @Override
  public Identifier getTextureResource(final GeoRenderState renderState) {
    return this.getTextureResource(this.animatable(renderState));
  }

  @SuppressWarnings("unchecked")
  private T animatable(final GeoRenderState renderState) {
    // Only states made by HpGeoEntityRenderer work here; any other state type fails this cast.
    return (T) ((HpGeoEntityRenderer.State) renderState).entity;
  }
}
