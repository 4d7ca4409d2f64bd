/*
 * Server-to-client packet that carries a beam's start point, end point and a face index. The
 * client handler passes them straight to AbyssSpineBeamFx.spawn to draw the effect. The record
 * registers its own type, codec and handler through the payload registration event under protocol
 * version "1".
 */
package org.hp.hp_end_expansion.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.hp.hp_end_expansion.client.AbyssSpineBeamFx;

@EventBusSubscriber(modid = "hp_end_expansion")
public record AbyssSpineBeamPayload(Vec3 from, Vec3 to, int face) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<AbyssSpineBeamPayload> TYPE = new CustomPacketPayload.Type<>(
            Identifier.fromNamespaceAndPath("hp_end_expansion", "abyss_spine_beam"));
    /**
     * The encoder and decoder must use the same field order: three doubles for from, three doubles
     * for to, then one byte for face.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AbyssSpineBeamPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeDouble(payload.from.x).writeDouble(payload.from.y).writeDouble(payload.from.z);
                buf.writeDouble(payload.to.x).writeDouble(payload.to.y).writeDouble(payload.to.z);
                // Only the low 8 bits of face are written, and they are read back as a signed
                // byte. A face must therefore lie in -128..127 to arrive unchanged; 200, for
                // example, decodes as -56.
                buf.writeByte(payload.face);
            },
            buf -> new AbyssSpineBeamPayload(
                    new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                    new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                    buf.readByte()));

    @Override
    public CustomPacketPayload.Type<AbyssSpineBeamPayload> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The handler ignores the context and uses the decoded fields as they are.
        event.registrar("1").playToClient(TYPE, STREAM_CODEC,
                (AbyssSpineBeamPayload packet, IPayloadContext context) -> AbyssSpineBeamFx.spawn(packet.from, packet.to, packet.face));
    }
}
