package org.hp.hp_end_expansion.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.hp.hp_end_expansion.registry.ModTidelight;

import top.theillusivec4.curios.api.CurioAttributeModifiers;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Periodically loads a round into the most heavily loaded Tide Crossbow in the wearer's inventory.
 */
public final class TidecrownTentacleItem extends Item implements ICurioItem {
    /**
     * Ticks between reload attempts; 60 ticks is three seconds at 20 ticks per second.
     */
    private static final int RELOAD_COOLDOWN = 60;

    public TidecrownTentacleItem(Properties properties) {
        super(properties);
    }

    @Override
    public CurioAttributeModifiers getDefaultCurioAttributeModifiers(ItemStack stack) {
        // Flat +1 capacity in the "relic" slot, stacking with the other relics through distinct
        // ids.
        return CurioAttributeModifiers.EMPTY.withModifierAdded(
                ModTidelight.CROSSBOW_CAPACITY,
                new AttributeModifier(
                        Identifier.fromNamespaceAndPath("hp_end_expansion", "tidecrown_tentacle_capacity"),
                        1.0D, AttributeModifier.Operation.ADD_VALUE),
                "relic");
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        if (!(slotContext.entity() instanceof Player player) || player.level().isClientSide()
                || !player.isAlive() || player.isSpectator()
                || player.getCooldowns().isOnCooldown(new ItemStack(this))) {
            return;
        }

        // The cooldown starts before the search, so attempts come every 60 ticks even when nothing
        // loads.
        player.getCooldowns().addCooldown(BuiltInRegistries.ITEM.getKey(this), RELOAD_COOLDOWN);
        ItemStack selected = mostLoadedCrossbow(player);
        // The crossbow being charged right now is skipped, so its use is not disturbed. The
        // comparison is by stack identity.
        if (selected.isEmpty() || (player.isUsingItem() && player.getUseItem() == selected)) {
            return;
        }
        if (selected.getItem() instanceof TideCrossbowItem crossbow) {
            // loadRound refuses when the crossbow is already full. Since only the most loaded
            // crossbow is picked, a full one means nothing loads that cycle.
            crossbow.loadRound(selected, player);
        }
    }

    private static ItemStack mostLoadedCrossbow(Player player) {
        ItemStack selected = ItemStack.EMPTY;
        // Starting at -1 lets an empty crossbow be picked. Ties keep the earliest inventory slot.
        int maximum = -1;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack candidate = player.getInventory().getItem(slot);
            if (!(candidate.getItem() instanceof TideCrossbowItem)) {
                continue;
            }
            int loaded = TideCrossbowItem.loadedRounds(candidate);
            if (loaded > maximum) {
                maximum = loaded;
                selected = candidate;
            }
        }
        return selected;
    }

    @Override
    public void appendHoverText(
            ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("tooltip.hp_end_expansion.tidecrown_tentacle.reload")
                .withStyle(ChatFormatting.GOLD));
    }
}
