// Stand-in for NeoForge's NetworkRegistry: the registered payloads; a payload sent is encoded with its
// codec, decoded on the receiving side and handed to its handler there.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<Identifier, Registration<?>> PAYLOADS = new HashMap<>();

    private NetworkRegistry() {}

    record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {}

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toClient) {
        if (PAYLOADS.putIfAbsent(type.id(), new Registration<>(codec, handler, toClient)) != null) {
            throw new IllegalStateException("Duplicate payload " + type.id());
        }
    }

    /** The registered payloads, as "id (to client|to server)". */
    public static List<String> describe() {
        return PAYLOADS.entrySet().stream().map(e -> e.getKey() + (e.getValue().toClient() ? " (to client)" : " (to server)")).sorted().toList();
    }

    /** Sends {@code payload} to the side of {@code receiver}, whose handler runs with it. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void deliver(T payload, boolean toClient, Player receiver) {
        Registration<T> registration = (Registration<T>) PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toClient() != toClient) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent " + (toClient ? "to clients" : "to the server"));
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        T received = registration.codec().decode(buffer);
        // The handler runs at once on the caller's thread, with no connection; NeoForge sends the
        // packet and handles it later on the receiving side.
        registration.handler().handle(received, () -> receiver);
    }
}
