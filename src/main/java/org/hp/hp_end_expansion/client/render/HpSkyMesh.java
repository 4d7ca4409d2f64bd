/*
 * Holds one GPU vertex buffer for a sky mesh and draws it in a render pass of its own. upload
 * closes any earlier buffer, keeps the mesh's draw state and copies its vertices into a new vertex
 * buffer. draw reads the tint, texture and pipeline from HpSkyDraw's static state and pairs the
 * buffer with a shared sequential index buffer. It then issues one indexed draw into the override
 * or main render target, and does nothing until an upload has succeeded.
 */
package org.hp.hp_end_expansion.client.render;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.logging.LogUtils;

import java.util.HashSet;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.slf4j.Logger;

public final class HpSkyMesh implements AutoCloseable {
  private static final Logger LOGGER = LogUtils.getLogger();
  /**
   * Static, so it is shared by every instance and each texture identifier is logged at most once
   * per run.
   */
  private static final Set<Identifier> LOGGED_TEXTURES = new HashSet<>();
  private GpuBuffer buffer;
  /**
   * Mode and index count of the last uploaded mesh; close leaves it in place, but it is only read
   * while the buffer is valid.
   */
  private MeshData.DrawState state;

  public boolean isInvalid() {
    return this.buffer == null || this.buffer.isClosed();
  }

  public void upload(final MeshData mesh) {
    // Frees the previous buffer before replacing it.
    this.close();

    // The MeshData is closed after its bytes reach createBuffer, even if that call throws; the
    // buffer is then left null and isInvalid reports true.
    try (mesh) {
      this.state = mesh.drawState();
      this.buffer = RenderSystem.getDevice().createBuffer(
          () -> "HP End Expansion sky",
          GpuBuffer.USAGE_VERTEX,
          mesh.vertexBuffer()
      );
    }
  }

  public void draw(final Matrix4fc matrix) {
    if (this.isInvalid()) {
      return;
    }

    final Minecraft mc = Minecraft.getInstance();
    final GpuBufferSlice uniforms = RenderSystem.getDynamicUniforms().writeTransform(
        matrix,
        HpSkyDraw.color,
        new Vector3f(),
        new Matrix4f()
    );
    // The mesh has no indices of its own, so a shared sequential buffer for the same mode is grown
    // to at least indexCount entries.
    final RenderSystem.AutoStorageIndexBuffer indices = RenderSystem.getSequentialBuffer(this.state.mode());
    final GpuBuffer indexBuffer = indices.getBuffer(this.state.indexCount());
    // Override targets, when set, redirect the pass away from the main render target.
    final GpuTextureView colorTarget = RenderSystem.outputColorTextureOverride != null
        ? RenderSystem.outputColorTextureOverride
        : mc.getMainRenderTarget().getColorTextureView();
    final GpuTextureView depthTarget = RenderSystem.outputDepthTextureOverride != null
        ? RenderSystem.outputDepthTextureOverride
        : mc.getMainRenderTarget().getDepthTextureView();
    final AbstractTexture texture = HpSkyDraw.texture != null ? mc.getTextureManager().getTexture(HpSkyDraw.texture) : null;

    // HashSet.add returns false for an identifier seen before, which suppresses repeat logging.
    if (texture != null && LOGGED_TEXTURES.add(HpSkyDraw.texture)) {
      LOGGER.debug("Sky texture ready before render pass: {}", HpSkyDraw.texture);
    }

    try (
        final RenderPass pass = RenderSystem.getDevice().createCommandEncoder().createRenderPass(
            () -> "HP End Expansion sky",
            colorTarget,
            OptionalInt.empty(),
            depthTarget,
            OptionalDouble.empty()
        )
    ) {
      // The pipeline is chosen from the draw state, so it must match this mesh's vertex format and
      // mode.
      pass.setPipeline(HpSkyDraw.pipeline(this.state));
      RenderSystem.bindDefaultUniforms(pass);
      pass.setUniform("DynamicTransforms", uniforms);
      if (texture != null) {
        pass.bindTexture("Sampler0", texture.getTextureView(), texture.getSampler());
      }
      pass.setVertexBuffer(0, this.buffer);
      pass.setIndexBuffer(indexBuffer, indices.type());
      // A single instance, starting at index 0.
      pass.drawIndexed(0, 0, this.state.indexCount(), 1);
    }
  }

  @Override
  public void close() {
    // The null check lets close run repeatedly, and it lets upload call it before any buffer
    // exists.
    if (this.buffer != null) {
      this.buffer.close();
      this.buffer = null;
    }
  }
}
