package org.hp.hp_end_expansion.client.render;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderState;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

// GeckoLib entity renderer that keeps the entity in its render state, tips the model over while it dies, and
// then hands the entity to `render` for whatever a subclass draws beside the model.
public abstract class HpGeoEntityRenderer<T extends LivingEntity & GeoAnimatable>
    extends GeoEntityRenderer<T, HpGeoEntityRenderer.State> {
  protected HpGeoEntityRenderer(final EntityRendererProvider.Context context, final HpGeoModel<T> model) {
    super(context, model);
  }

  @Override
  public State createRenderState() {
    return new State();
  }

  @Override
  public void extractRenderState(final T entity, final State state, final float partialTick) {
    // Filled in before super.extractRenderState, so anything reading the state during that call
    // already sees the entity.
    state.entity = entity;
    state.bodyYaw = entity.yBodyRot;
    // 0 while alive. While dying, adding partialTick makes the tip-over move smoothly between
    // ticks.
    state.deathTime = entity.deathTime > 0 ? entity.deathTime + partialTick : 0.0F;
    state.deathMaxRotation = this.getDeathMaxRotation(entity);
    super.extractRenderState(entity, state, partialTick);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void submit(final State state, final PoseStack poseStack, final SubmitNodeCollector collector, final CameraRenderState camera) {
    // The push/pop confines the death rotation to the model; `render` gets the stack unrotated.
    poseStack.pushPose();
    if (state.deathTime > 0.0F) {
      // Since entity.deathTime ≥ 1 here, the root is never of a negative number. fall reaches 1 at
      // deathTime 13.5; at 6 it is √0.4 ≈ 0.63, or about 57° of 90.
      final float fall = Math.min(1.0F, (float) Math.sqrt((state.deathTime - 1.0F) / 20.0F * 1.6F));
      poseStack.mulPose(new Quaternionf().rotationZ((float) Math.toRadians(fall * state.deathMaxRotation)));
    }
    super.submit(state, poseStack, collector, camera);
    poseStack.popPose();
    // Extra drawing goes to the immediate buffer source, not through the collector.
    this.render((T) state.entity, state.bodyYaw, state.partialTick, poseStack,
        Minecraft.getInstance().renderBuffers().bufferSource(), state.lightCoords);
  }

  // Draws beside the model, with the entity at hand; nothing by default.
  public void render(final T entity, final float entityYaw, final float partialTick, final PoseStack poseStack,
                     final MultiBufferSource bufferSource, final int packedLight) {
  }

  // How far the model tips over by the end of its death.
  protected float getDeathMaxRotation(final T entity) {
    return 90.0F;
  }

  public static final class State extends EntityRenderState implements GeoRenderState {
    /**
     * These fields are package-visible so HpGeoModel can read the entity.
     */
    LivingEntity entity;
    float bodyYaw;
    float deathTime;
    float deathMaxRotation;

    @Override
    public float getPartialTick() {
      return this.partialTick;
    }
  }
}
