/*
 * Post-processes two EnchantmentHelper results for tide crossbows after the usual enchantment
 * logic has run. The projectile count grows by half the shooter's crossbow capacity, but only for
 * a living shooter wearing the remnant claw. The spread for any tide crossbow shot is raised to a
 * minimum of 10.
 */
package org.hp.hp_end_expansion.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.hp.hp_end_expansion.item.TideCrossbowItem;
import org.hp.hp_end_expansion.item.TideRemnantClawItem;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentHelper.class)
public abstract class TideCrossbowMultishotMixin {
    @Inject(method = {"processProjectileCount"}, at = {@At("RETURN")}, cancellable = true)
    private static void hp_projectileCount(ServerLevel level, ItemStack weapon, Entity shooter, int baseCount, CallbackInfoReturnable<Integer> result) {
        // A count of zero or less is left alone, so the bonus never turns a no-shot result into
        // shots.
        if (weapon.getItem() instanceof TideCrossbowItem && shooter instanceof LivingEntity living && result.getReturnValueI() > 0 && TideRemnantClawItem.isEquipped(living)) {
            // Integer division rounds down. For example, a count of 1 with capacity 7 becomes 1 +
            // 3 = 4, while capacity 1 adds nothing.
            result.setReturnValue(result.getReturnValueI() + TideCrossbowItem.capacity(living) / 2);
        }
    }

    @Inject(method = {"processProjectileSpread"}, at = {@At("RETURN")}, cancellable = true)
    private static void hp_projectileSpread(ServerLevel level, ItemStack weapon, Entity shooter, float baseSpread, CallbackInfoReturnable<Float> result) {
        if (weapon.getItem() instanceof TideCrossbowItem) {
            // This sets a floor, not an override. A spread of 25 stays 25, while 0 becomes 10, so
            // multiple projectiles fan out instead of overlapping.
            result.setReturnValue(Math.max(10.0F, result.getReturnValueF()));
        }
    }
}
