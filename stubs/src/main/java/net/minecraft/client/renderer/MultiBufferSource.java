// Stand-in for Minecraft 26.1's net.minecraft.client.renderer.MultiBufferSource: one buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.rendertype.RenderType;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** Keeps each render type's vertices until the batch ends. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public BufferBuilder getBuffer(RenderType type) {
            VertexFormat format = type.setup().pipeline().getVertexFormat();
            return buffers.computeIfAbsent(type, t -> new BufferBuilder(VertexFormat.Mode.QUADS, format != null ? format : DefaultVertexFormat.ENTITY));
        }

        public Map<RenderType, BufferBuilder> buffers() { return buffers; }
        /**
         * Only drops the collected buffers in this stub, unlike Minecraft, where ending a batch
         * first draws the buffered vertices.
         */
        public void endBatch() { buffers.clear(); }
    }
}
