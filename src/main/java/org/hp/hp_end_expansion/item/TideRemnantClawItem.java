/*
 * Curio that, while worn in a relic slot, raises the wearer's crossbow capacity attribute by 1
 * through a Curios attribute modifier. TideCrossbowItem.capacity then reads that as one more
 * loadable round.
 */
package org.hp.hp_end_expansion.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.hp.hp_end_expansion.registry.ModItems;
import org.hp.hp_end_expansion.registry.ModTidelight;

import top.theillusivec4.curios.api.CurioAttributeModifiers;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Relic curio that adds one point of crossbow capacity while worn.
 */
public final class TideRemnantClawItem extends Item implements ICurioItem {
    public TideRemnantClawItem(Properties properties) {
        super(properties);
    }

    /**
     * Looks the claw up in the entity's Curios inventory; an entity without such an inventory
     * counts as not wearing it.
     */
    public static boolean isEquipped(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
                .map(inventory -> inventory.isEquipped(ModItems.TIDE_REMNANT_CLAW.get()))
                .orElse(false);
    }

    /**
     * A flat +1 in the relic slot, so a capacity of 2 becomes 3. Its id differs from the hammer
     * core's, so the two modifiers stack.
     */
    @Override
    public CurioAttributeModifiers getDefaultCurioAttributeModifiers(ItemStack stack) {
        return CurioAttributeModifiers.EMPTY.withModifierAdded(
                ModTidelight.CROSSBOW_CAPACITY,
                new AttributeModifier(
                        Identifier.fromNamespaceAndPath("hp_end_expansion", "tide_remnant_claw_capacity"),
                        1.0D, AttributeModifier.Operation.ADD_VALUE),
                "relic");
    }

    /**
     * Emits a single gold line and does not call the superclass tooltip.
     */
    @Override
    public void appendHoverText(
            ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("tooltip.hp_end_expansion.tide_remnant_claw.multishot")
                .withStyle(ChatFormatting.GOLD));
    }
}
