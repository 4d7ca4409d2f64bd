/*
 * Checks that both network payloads survive their stream codecs: they are encoded back to back
 * into one buffer and decoded in the same order, so each codec must read exactly the bytes it
 * wrote, which the final zero readable bytes confirms.
 */
package org.hp.hp_end_expansion.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PayloadCodecTest {
    @Test
    void payloadsRoundTripThroughTheirCodecs() {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        AbyssSpineBeamPayload beam = new AbyssSpineBeamPayload(new Vec3(1.25, 2.5, 3.75), new Vec3(-4, 5, 6), 5);
        AbyssSpineBeamPayload.STREAM_CODEC.encode(buffer, beam);
        TideCrossbowShootPayload.STREAM_CODEC.encode(buffer, TideCrossbowShootPayload.INSTANCE);
        assertEquals(beam, AbyssSpineBeamPayload.STREAM_CODEC.decode(buffer));
        // The shoot payload decodes to the shared INSTANCE itself, not merely an equal object.
        assertSame(TideCrossbowShootPayload.INSTANCE, TideCrossbowShootPayload.STREAM_CODEC.decode(buffer));
        assertEquals(0, buffer.readableBytes());
    }
}
