// Stand-in for Minecraft 26.1's net.minecraft.world.item.component.ChargedProjectiles: the rounds in a crossbow's chamber.
package net.minecraft.world.item.component;

import java.util.List;

import com.mojang.serialization.Codec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ChargedProjectiles(List<ItemStack> items) {
    public static final ChargedProjectiles EMPTY = new ChargedProjectiles(List.of());
    /**
     * An empty codec, unlike Minecraft's, which reads and writes the stacks as a list.
     */
    public static final Codec<ChargedProjectiles> CODEC = new Codec<>() {};
    private static final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> ITEMS_CODEC = ItemStack.STREAM_CODEC.apply(ByteBufCodecs.list());
    public static final StreamCodec<RegistryFriendlyByteBuf, ChargedProjectiles> STREAM_CODEC = StreamCodec.of(
            (buffer, projectiles) -> ITEMS_CODEC.encode(buffer, projectiles.items()), buffer -> new ChargedProjectiles(ITEMS_CODEC.decode(buffer)));

    public static ChargedProjectiles ofNonEmpty(List<ItemStack> projectiles) {
        return new ChargedProjectiles(projectiles.stream().map(ItemStack::copy).toList());
    }

    public boolean contains(Item item) { return items.stream().anyMatch(stack -> stack.is(item)); }
    public List<ItemStack> itemCopies() { return items.stream().map(ItemStack::copy).toList(); }
    public boolean isEmpty() { return items.isEmpty(); }
}
