// Stand-in for Minecraft 26.1's net.minecraft.network.RegistryFriendlyByteBuf (registry access left out).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
