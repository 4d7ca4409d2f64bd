/*
 * Implements a Curios accessory item whose shown code only supplies its tooltip: four gold
 * translated lines, with no behaviour of its own in this class.
 */
package org.hp.hp_end_expansion.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 天之眼——饰品物品。
 */
public final class SkyEyeItem extends Item implements ICurioItem {

    public SkyEyeItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        // The lines are appended in key order from .1 to .4, and a key with no translation entry
        // is displayed as its raw key text.
        tooltipAdder.accept(Component.translatable("tooltip.hp_end_expansion.sky_eye.1").withStyle(ChatFormatting.GOLD));
        tooltipAdder.accept(Component.translatable("tooltip.hp_end_expansion.sky_eye.2").withStyle(ChatFormatting.GOLD));
        tooltipAdder.accept(Component.translatable("tooltip.hp_end_expansion.sky_eye.3").withStyle(ChatFormatting.GOLD));
        tooltipAdder.accept(Component.translatable("tooltip.hp_end_expansion.sky_eye.4").withStyle(ChatFormatting.GOLD));
    }
}
