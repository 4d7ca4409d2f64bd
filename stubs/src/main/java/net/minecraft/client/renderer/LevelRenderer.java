// Stand-in for Minecraft 26.1's LevelRenderer: a frame renders each entity of the client level through its
// registered renderer, asking shouldRender first; submitted geometry lands in the frame's buffer source.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class LevelRenderer {
    private final Minecraft minecraft;

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void renderLevel(Camera camera, Frustum frustum, float partialTick) {
        Vec3 cam = camera.position();
        minecraft.entityRenderDispatcher.camera = camera;
        frustum.prepare(cam.x, cam.y, cam.z);
        CameraRenderState cameraState = new CameraRenderState();
        cameraState.pos = cam;
        MultiBufferSource buffers = minecraft.renderBuffers().bufferSource();
        // Each submission is drawn straight away into its render type's buffer in this stub,
        // unlike Minecraft, where the collector stores submissions and later renders them in a
        // separate pass of the frame.
        SubmitNodeCollector collector = (poseStack, type, renderer) -> renderer.render(poseStack.last(), buffers.getBuffer(type));
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            render(entity, frustum, cam, partialTick, collector, cameraState);
        }
    }

    private <E extends Entity> void render(E entity, Frustum frustum, Vec3 cam, float partialTick, SubmitNodeCollector collector, CameraRenderState cameraState) {
        EntityRenderer<? super E, ?> renderer = minecraft.entityRenderDispatcher.getRenderer(entity);
        if (renderer != null && renderer.shouldRender(entity, frustum, cam.x, cam.y, cam.z)) {
            submit(renderer, entity, partialTick, cam, collector, cameraState);
        }
    }

    private <E extends Entity, S extends EntityRenderState> void submit(EntityRenderer<? super E, S> renderer, E entity, float partialTick, Vec3 cam,
                                                                         SubmitNodeCollector collector, CameraRenderState cameraState) {
        S state = renderer.createRenderState(entity, partialTick);
        PoseStack poseStack = new PoseStack();
        poseStack.translate(state.x - cam.x, state.y - cam.y, state.z - cam.z);
        renderer.submit(state, poseStack, collector, cameraState);
    }
}
