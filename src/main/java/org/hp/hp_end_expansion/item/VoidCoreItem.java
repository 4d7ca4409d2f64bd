/*
 * Defines a Curios accessory item that adds a flat 3 to a player's crossbow capacity attribute
 * while it is worn. A server-side player tick handler keeps the bonus in line with the worn state.
 * Each tick it checks whether the item is worn and whether a transient modifier with a fixed id is
 * on the attribute. It adds or removes that modifier when the two disagree, so the bonus comes
 * back after anything that clears transient modifiers. The tooltip shows the same +3 next to the
 * attribute's translated name.
 */
package org.hp.hp_end_expansion.item;

import com.mojang.logging.LogUtils;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.hp.hp_end_expansion.registry.ModItems;
import org.hp.hp_end_expansion.registry.ModTidelight;
import org.slf4j.Logger;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

@EventBusSubscriber(modid = "hp_end_expansion")
public final class VoidCoreItem extends Item implements ICurioItem {
    /**
     * The fixed id lets the tick handler find the one modifier it owns on the attribute, so it
     * never stacks a second copy.
     */
    private static final Identifier CAPACITY_ID = Identifier.fromNamespaceAndPath("hp_end_expansion", "void_core_capacity");
    private static final AttributeModifier CAPACITY =
            new AttributeModifier(CAPACITY_ID, 3.0D, AttributeModifier.Operation.ADD_VALUE);
    private static final Logger LOGGER = LogUtils.getLogger();

    public VoidCoreItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        // The 3 shown here is a separate literal from the modifier's amount, so changing only one
        // makes the tooltip and the real bonus disagree.
        tooltip.accept(Component.translatable(
                        "attribute.modifier.plus.0",
                        3,
                        Component.translatable(ModTidelight.CROSSBOW_CAPACITY.value().getDescriptionId()))
                .withStyle(ChatFormatting.BLUE));
    }

    @SubscribeEvent
    public static void maintainCapacity(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Only the server changes the attribute, so client ticks return here.
        if (player.level().isClientSide()) {
            return;
        }

        AttributeInstance capacity = player.getAttribute(ModTidelight.CROSSBOW_CAPACITY);
        if (capacity == null) {
            return;
        }

        // A player with no Curios inventory counts as not wearing the item, so any existing
        // modifier is removed.
        boolean equipped = CuriosApi.getCuriosInventory(player)
                .map(handler -> handler.isEquipped(ModItems.VOID_CORE.get()))
                .orElse(false);
        AttributeModifier current = capacity.getModifier(CAPACITY_ID);
        // The handler acts only on a mismatch. If the item is worn and the modifier is present,
        // nothing happens. If it is worn and the modifier is missing, the modifier is added once.
        // If it is not worn and the modifier is present, it is removed.
        if (equipped && current == null) {
            capacity.addTransientModifier(CAPACITY);
            LOGGER.debug("Void core capacity modifier restored: entity={}, amount=3", player.getId());
        } else if (!equipped && current != null) {
            capacity.removeModifier(CAPACITY_ID);
            LOGGER.debug("Void core capacity modifier removed: entity={}", player.getId());
        }
    }
}
