// Stand-in for GeckoLib 5's GeoEntityRenderer: runs the animatable's controllers as the render state is extracted
// and submits its model under the model's render type. The stand-in bakes no geometry (no GeckoLib model files
// are loaded), so the model is submitted with no quads.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.loading.math.MolangQueries;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

public abstract class GeoEntityRenderer<T extends Entity & GeoAnimatable, R extends EntityRenderState & GeoRenderState> extends EntityRenderer<T, R> {
    private final GeoModel<T> model;

    protected GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }


    @Override
    public void extractRenderState(T animatable, R state, float partialTick) {
        super.extractRenderState(animatable, state, partialTick);
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(animatable.getId());
        MolangQueries.Actor<T> actor = new MolangQueries.Actor<>(animatable, partialTick);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.extractControllerState(animatable, state, manager, actor, model);
        }
    }

    @Override
    public void submit(R state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        Identifier texture = model.getTextureResource(state);
        collector.submitCustomGeometry(poseStack, model.getRenderType(state, texture), (pose, buffer) -> {});
    }
}
