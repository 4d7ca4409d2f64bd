/*
 * Entry point of the mod. The constructor attaches every deferred register to the mod bus and adds
 * two listeners: one gives the Tidebreaker Warlord its attribute set, and one adds crossbow
 * capacity to players.
 */
package org.hp.hp_end_expansion;

import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

import org.hp.hp_end_expansion.entity.tidelight.TidebreakerWarlordEntity;
import org.hp.hp_end_expansion.registry.ModEntities;
import org.hp.hp_end_expansion.registry.ModItems;
import org.hp.hp_end_expansion.registry.ModTidelight;

/**
 * HP End Expansion: registers the mod's content and the attributes its entities need.
 */
@Mod(HpEndExpansion.MODID)
public final class HpEndExpansion {
    public static final String MODID = "hp_end_expansion";

    public HpEndExpansion(IEventBus modBus) {
        ModTidelight.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModEntities.ENTITY_TYPES.register(modBus);
        // The creation event gives a new living entity type its attribute set. The modification
        // event adds an attribute to the existing set of a vanilla type.
        modBus.addListener(HpEndExpansion::createAttributes);
        modBus.addListener(HpEndExpansion::modifyAttributes);
    }

    private static void createAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.TIDEBREAKER_WARLORD.get(), TidebreakerWarlordEntity.createAttributes().build());
    }

    private static void modifyAttributes(EntityAttributeModificationEvent event) {
        // Players start at the attribute's default of 0, and the Tide Crossbow's hand modifier
        // raises it from there.
        event.add(EntityType.PLAYER, ModTidelight.CROSSBOW_CAPACITY);
    }
}
