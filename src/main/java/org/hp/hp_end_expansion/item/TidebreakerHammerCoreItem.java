/*
 * Curio worn in a relic slot that adds 1 to crossbow capacity and, through a static damage
 * handler, turns a bonus stored on arrows into extra damage. TideCrossbowItem.createProjectile
 * writes that bonus when the core is equipped at firing time. onArrowHit reads it back on any
 * arrow hit and caps it again by the shooter's capacity at hit time, so capacity lost in between
 * shrinks the bonus.
 */
package org.hp.hp_end_expansion.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.hp.hp_end_expansion.registry.ModItems;
import org.hp.hp_end_expansion.registry.ModTidelight;

import top.theillusivec4.curios.api.CurioAttributeModifiers;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

@EventBusSubscriber(modid = "hp_end_expansion")
public final class TidebreakerHammerCoreItem extends Item implements ICurioItem {
    /**
     * Persistent-data key holding the arrow's stored flat bonus; arrows without it read as 0 and
     * gain nothing.
     */
    public static final String ARROW_DAMAGE_KEY = "hp_end_expansion:hammer_core_damage";

    public TidebreakerHammerCoreItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns false when the entity has no Curios inventory.
     */
    public static boolean isEquipped(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
                .map(inventory -> inventory.isEquipped(ModItems.TIDEBREAKER_HAMMER_CORE.get()))
                .orElse(false);
    }

    /** A tide arrow's stored bonus, capped by its shooter's capacity when it hits, adds to its damage. */
    @SubscribeEvent
    public static void onArrowHit(LivingIncomingDamageEvent event) {
        // A living owner is required because the cap comes from the shooter's current capacity;
        // ownerless arrows keep their normal damage.
        if (!(event.getSource().getDirectEntity() instanceof AbstractArrow arrow)
                || !(arrow.getOwner() instanceof LivingEntity shooter)) {
            return;
        }
        // For example, a stored 3 with the shooter's capacity now at 2 adds 2. Whether the core is
        // still worn is checked only when the arrow is made, not here.
        int bonus = Math.min(arrow.getPersistentData().getIntOr(ARROW_DAMAGE_KEY, 0), TideCrossbowItem.capacity(shooter));
        if (bonus > 0) {
            event.setAmount(event.getAmount() + bonus);
        }
    }

    @Override
    public CurioAttributeModifiers getDefaultCurioAttributeModifiers(ItemStack stack) {
        // The same flat +1 as the claw under its own id, so wearing both adds 2.
        return CurioAttributeModifiers.EMPTY.withModifierAdded(
                ModTidelight.CROSSBOW_CAPACITY,
                new AttributeModifier(
                        Identifier.fromNamespaceAndPath("hp_end_expansion", "tidebreaker_hammer_core_capacity"),
                        1.0D, AttributeModifier.Operation.ADD_VALUE),
                "relic");
    }

    @Override
    public void appendHoverText(
            ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
        // Two lines, gold then gray, with no superclass tooltip.
        tooltip.accept(Component.translatable("tooltip.hp_end_expansion.tidebreaker_hammer_core.damage")
                .withStyle(ChatFormatting.GOLD));
        tooltip.accept(Component.translatable("tooltip.hp_end_expansion.tidebreaker_hammer_core.limit")
                .withStyle(ChatFormatting.GRAY));
    }
}
