/*
 * Registers the six relic items through one helper, so all of them share the same properties.
 * HpEndExpansion attaches the register to the mod bus.
 */
package org.hp.hp_end_expansion.registry;

import java.util.function.Function;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.hp.hp_end_expansion.item.AbyssCrystalSpineItem;
import org.hp.hp_end_expansion.item.SkyEyeItem;
import org.hp.hp_end_expansion.item.TideRemnantClawItem;
import org.hp.hp_end_expansion.item.TidebreakerHammerCoreItem;
import org.hp.hp_end_expansion.item.TidecrownTentacleItem;
import org.hp.hp_end_expansion.item.VoidCoreItem;

/**
 * The relic curios, worn in the {@code relic} slot.
 */
public final class ModItems {
    /**
     * This is a separate items register from the one in ModTidelight. Both use the mod namespace
     * and are attached to the bus on their own, so item names must stay unique across the two.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("hp_end_expansion");

    public static final DeferredItem<AbyssCrystalSpineItem> ABYSS_CRYSTAL_SPINE = relic("abyss_crystal_spine", AbyssCrystalSpineItem::new);
    public static final DeferredItem<TideRemnantClawItem> TIDE_REMNANT_CLAW = relic("tide_remnant_claw", TideRemnantClawItem::new);
    public static final DeferredItem<TidebreakerHammerCoreItem> TIDEBREAKER_HAMMER_CORE =
            relic("tidebreaker_hammer_core", TidebreakerHammerCoreItem::new);
    public static final DeferredItem<TidecrownTentacleItem> TIDECROWN_TENTACLE = relic("tidecrown_tentacle", TidecrownTentacleItem::new);
    public static final DeferredItem<VoidCoreItem> VOID_CORE = relic("void_core", VoidCoreItem::new);
    public static final DeferredItem<SkyEyeItem> SKY_EYE = relic("sky_eye", SkyEyeItem::new);

    private ModItems() {
    }

    /**
     * registerItem passes the properties to the item factory. stacksTo(1) keeps each relic to one
     * per stack.
     */
    private static <I extends Item> DeferredItem<I> relic(String name, Function<Item.Properties, I> factory) {
        return ITEMS.registerItem(name, factory, new Item.Properties().stacksTo(1));
    }
}
