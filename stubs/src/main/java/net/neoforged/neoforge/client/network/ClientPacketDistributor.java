// Stand-in for NeoForge's ClientPacketDistributor: sends to the integrated server, as the client's player.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload) {
        NetworkRegistry.deliver(payload, false, Minecraft.getInstance().player);
    }
}
