/*
 * Checks two rendering helpers against the render device's recorded pipelines, buffers and passes.
 * The first test checks that additive render types are cached per texture, bind that texture as
 * Sampler0, and sit on a registered pipeline with additive blending. The second checks HpSkyMesh.
 * It must draw nothing before an upload and after close, and must close the buffer it replaces on
 * re-upload. When drawn, it must issue one indexed draw that uses HpSkyDraw's pipeline, texture
 * and colour.
 */
package org.hp.hp_end_expansion.client.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.hp.hp_end_expansion.TestWorld;
import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.junit.jupiter.api.Test;

class RenderHelpersTest {
    private static final Identifier SKY = Identifier.fromNamespaceAndPath("hp_end_expansion", "textures/environment/tidelight_sky.png");
    /**
     * The device keeps lists of pipelines, buffers and render passes, which the tests compare by
     * size before and after each step.
     */
    private final GpuDevice device = RenderSystem.getDevice();

    private static MeshData quad(VertexFormat format) {
        BufferBuilder builder = new BufferBuilder(VertexFormat.Mode.QUADS, format);
        // Builds one quad at height 100. i & 1 gives x and u, and i >> 1 gives z and v, so i from
        // 0 to 3 covers the corners (0,0), (1,0), (0,1) and (1,1).
        for (int i = 0; i < 4; i++) builder.addVertex(i & 1, 100.0F, i >> 1).setUv(i & 1, i >> 1);
        return builder.buildOrThrow();
    }

    @Test
    void additiveRenderTypeIsOnePerTextureOnARegisteredAdditivePipeline() {
        new TestWorld();
        Identifier a = Identifier.fromNamespaceAndPath("hp_end_expansion", "a.png");
        // The same texture yields the same instance, and different textures yield different ones.
        assertSame(HpVfxRenderTypes.additive(a), HpVfxRenderTypes.additive(a));
        assertNotSame(HpVfxRenderTypes.additive(a), HpVfxRenderTypes.additive(SKY));
        assertEquals(a, HpVfxRenderTypes.additive(a).setup().textures().get("Sampler0"));
        RenderPipeline pipeline = HpVfxRenderTypes.additive(a).setup().pipeline();
        assertTrue(device.pipelines.contains(pipeline));
        assertEquals(BlendFunction.ADDITIVE, pipeline.getColorTargetState().blendFunction().orElseThrow());
    }

    @Test
    void skyMeshDrawsItsIndicesWithTheSkyDrawState() {
        new TestWorld();
        HpSkyMesh mesh = new HpSkyMesh();
        int passes = device.renderPasses.size();
        mesh.draw(new Matrix4f());
        assertEquals(passes, device.renderPasses.size(), "never uploaded, nothing to draw");

        mesh.upload(quad(DefaultVertexFormat.POSITION));
        // The count is taken after the first upload, so index buffers - 1 is the buffer that
        // upload made. The second upload adds exactly one buffer and closes that earlier one.
        int buffers = device.buffers.size();
        mesh.upload(quad(DefaultVertexFormat.POSITION_TEX));
        assertEquals(buffers + 1, device.buffers.size());
        assertTrue(device.buffers.get(buffers - 1).isClosed(), "the previous buffer is closed");

        // HpSkyDraw's colour and texture are static state read by draw. The texture is reset to
        // null afterwards so later tests do not inherit it.
        HpSkyDraw.color.set(0.2F, 0.4F, 0.6F, 0.8F);
        HpSkyDraw.texture = SKY;
        mesh.draw(new Matrix4f());
        RenderPass pass = device.renderPasses.getLast();
        assertEquals(1, pass.draws.size());
        // A quad of 4 vertices is drawn as two triangles, which needs 6 indices.
        assertEquals(6, pass.draws.getFirst().indexCount());
        assertSame(device.buffers.getLast(), pass.vertexBuffer);
        // The expected pipeline comes from the draw state of the second, textured upload:
        // POSITION_TEX, 4 vertices, 6 indices, quads and int indices.
        assertEquals(HpSkyDraw.pipeline(new MeshData.DrawState(DefaultVertexFormat.POSITION_TEX, 4, 6, VertexFormat.Mode.QUADS, VertexFormat.IndexType.INT)), pass.pipeline);
        assertEquals(Minecraft.getInstance().getTextureManager().getTexture(SKY).getTextureView(), pass.textures.get("Sampler0"));
        // The colour reaches the dynamic transform uniforms as the colour modulator of their
        // latest entry.
        assertEquals(new Vector4f(0.2F, 0.4F, 0.6F, 0.8F), RenderSystem.getDynamicUniforms().transforms.getLast().colorModulator());
        HpSkyDraw.texture = null;

        mesh.close();
        passes = device.renderPasses.size();
        mesh.draw(new Matrix4f());
        assertEquals(passes, device.renderPasses.size(), "closed, nothing to draw");
    }
}
