// Stand-in for Minecraft 26.1's net.minecraft.world.item.enchantment.EnchantmentEffectComponents.
package net.minecraft.world.item.enchantment;

import java.util.List;

import com.mojang.serialization.Codec;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.CrossbowItem;

public final class EnchantmentEffectComponents {
    /**
     * Built with an empty codec and never registered, unlike Minecraft's.
     */
    public static final DataComponentType<List<CrossbowItem.ChargingSounds>> CROSSBOW_CHARGING_SOUNDS =
            DataComponentType.<List<CrossbowItem.ChargingSounds>>builder().persistent(new Codec<>() {}).build();

    private EnchantmentEffectComponents() {}
}
