/*
 * Empty client-to-server packet that asks the server to fire what the sender's tide crossbow has
 * loaded. The packet carries no data. The server picks the hand with TideCrossbowItem.heldHand
 * from the player's current state, then checks that this hand holds a tide crossbow. Only then
 * does it call shootLoaded on that item.
 */
package org.hp.hp_end_expansion.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.hp.hp_end_expansion.item.TideCrossbowItem;

@EventBusSubscriber(modid = "hp_end_expansion")
public record TideCrossbowShootPayload() implements CustomPacketPayload {
    /**
     * One shared instance is enough because the record has no fields. The unit codec writes no
     * bytes and always decodes to this instance.
     */
    public static final TideCrossbowShootPayload INSTANCE = new TideCrossbowShootPayload();
    public static final CustomPacketPayload.Type<TideCrossbowShootPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("hp_end_expansion", "tide_crossbow_shoot"));
    public static final StreamCodec<RegistryFriendlyByteBuf, TideCrossbowShootPayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public CustomPacketPayload.Type<TideCrossbowShootPayload> type() {
        return TYPE;
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // The player comes from the connection context, not from the packet, so the client cannot
        // name which player fires.
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, (TideCrossbowShootPayload packet, IPayloadContext context) -> {
            Player player = context.player();
            InteractionHand hand = TideCrossbowItem.heldHand(player);
            // A null hand means heldHand found no hand to use, and the packet is dropped with no
            // effect.
            if (hand == null) {
                return;
            }
            // The pattern binds the concrete crossbow that is actually held, so shootLoaded runs
            // on it. Any other item in that hand is ignored.
            if (player.getItemInHand(hand).getItem() instanceof TideCrossbowItem crossbow) {
                crossbow.shootLoaded(player, hand);
            }
        });
    }
}
