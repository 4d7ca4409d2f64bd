// Stand-in for Minecraft 26.1's net.minecraft.world.item.enchantment.EnchantmentHelper. The stand-in has no
// enchantments, so each hook returns its base value; mixins inject at those returns.
package net.minecraft.world.item.enchantment;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.MixinInjections;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    public static int processProjectileCount(ServerLevel level, ItemStack weapon, Entity shooter, int baseCount) {
        return MixinInjections.onReturn(EnchantmentHelper.class, "processProjectileCount", null, baseCount, level, weapon, shooter, baseCount);
    }

    public static float processProjectileSpread(ServerLevel level, ItemStack weapon, Entity shooter, float baseSpread) {
        return MixinInjections.onReturn(EnchantmentHelper.class, "processProjectileSpread", null, baseSpread, level, weapon, shooter, baseSpread);
    }

    public static <T> Optional<T> pickHighestLevel(ItemStack stack, DataComponentType<List<T>> component) {
        // Always empty here; Minecraft returns the value from the stack's highest-level
        // enchantment carrying the component.
        return Optional.empty();
    }
}
