// Stand-in for Minecraft 26.1's com.mojang.blaze3d.vertex.DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

/**
 * Only names and byte sizes, without elements.
 */
public final class DefaultVertexFormat {
    public static final VertexFormat POSITION = new VertexFormat("position", 12);
    public static final VertexFormat POSITION_TEX = new VertexFormat("position_tex", 20);
    public static final VertexFormat ENTITY = new VertexFormat("entity", 36);

    private DefaultVertexFormat() {}
}
