// Stand-in for Minecraft 26.1's com.mojang.blaze3d.vertex.VertexFormat: a named layout of a vertex size.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name, int vertexSize) {
    public enum Mode {
        QUADS(4, 6), TRIANGLES(3, 3);

        private final int primitiveLength;
        private final int indicesPerPrimitive;

        Mode(int primitiveLength, int indicesPerPrimitive) {
            this.primitiveLength = primitiveLength;
            this.indicesPerPrimitive = indicesPerPrimitive;
        }

        public int indexCount(int vertices) { return vertices / primitiveLength * indicesPerPrimitive; }
    }

    public enum IndexType { SHORT, INT }
}
