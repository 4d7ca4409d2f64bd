// Stand-in for Minecraft 26.1's com.mojang.blaze3d.vertex.BufferBuilder: keeps the vertices it is given.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private final List<Vertex> vertices = new ArrayList<>();
    private final VertexFormat.Mode mode;
    private final VertexFormat format;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    /** One vertex as given: position, colour (0-255), texture coordinates, light and normal. */
    public static final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int red = 255, green = 255, blue = 255, alpha = 255, overlay, light;
    }

    public List<Vertex> vertices() { return vertices; }
    public VertexFormat.Mode mode() { return mode; }

    private Vertex last() { return vertices.getLast(); }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        Vertex vertex = new Vertex();
        vertex.x = x;
        vertex.y = y;
        vertex.z = z;
        vertices.add(vertex);
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        last().red = red;
        last().green = green;
        last().blue = blue;
        last().alpha = alpha;
        return this;
    }

    @Override public VertexConsumer setUv(float u, float v) { last().u = u; last().v = v; return this; }
    @Override public VertexConsumer setOverlay(int overlay) { last().overlay = overlay; return this; }
    @Override public VertexConsumer setLight(int light) { last().light = light; return this; }
    @Override public VertexConsumer setNormal(float x, float y, float z) { last().nx = x; last().ny = y; last().nz = z; return this; }

    public MeshData buildOrThrow() {
        if (vertices.isEmpty()) {
            throw new IllegalStateException("BufferBuilder was empty");
        }
        ByteBuffer data = ByteBuffer.allocate(vertices.size() * format.vertexSize()).order(ByteOrder.nativeOrder());
        for (Vertex vertex : vertices) {
            data.putFloat(vertex.x).putFloat(vertex.y).putFloat(vertex.z);
            // Only the position is written and each vertex's other bytes stay zero, while
            // Minecraft writes every element of the format.
            data.position(data.position() + format.vertexSize() - 12);
        }
        // The index type is always INT here; Minecraft picks the smallest type that fits the
        // vertex count.
        return new MeshData(data.flip(), new MeshData.DrawState(format, vertices.size(), mode.indexCount(vertices.size()), mode, VertexFormat.IndexType.INT));
    }
}
