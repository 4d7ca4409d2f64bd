// Stand-in for Minecraft 26.1's net.minecraft.client.renderer.DynamicUniforms: keeps each transform written.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.joml.Vector4f;
import org.joml.Vector4fc;

public class DynamicUniforms {
    private static final long SIZE = 160L;
    private final GpuBuffer buffer = new GpuBuffer(0L);
    public final List<Transform> transforms = new ArrayList<>();

    public record Transform(Matrix4fc modelView, Vector4fc colorModulator, Vector3fc modelOffset, Matrix4fc textureMatrix) {}

    public GpuBufferSlice writeTransform(Matrix4fc modelView, Vector4fc colorModulator, Vector3fc modelOffset, Matrix4fc textureMatrix) {
        transforms.add(new Transform(new Matrix4f(modelView), new Vector4f(colorModulator), new Vector3f(modelOffset), new Matrix4f(textureMatrix)));
        // Nothing reaches the zero-size buffer; the slice only indexes the kept copy, so the third
        // transform sits at offset 320.
        return new GpuBufferSlice(buffer, (transforms.size() - 1) * SIZE, SIZE);
    }
}
