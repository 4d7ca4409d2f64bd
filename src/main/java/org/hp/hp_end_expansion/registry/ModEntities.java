/*
 * Holds the mod's entity type register, which HpEndExpansion attaches to the mod bus, and the one
 * type it defines, the Tidebreaker Warlord.
 */
package org.hp.hp_end_expansion.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.hp.hp_end_expansion.entity.tidelight.TidebreakerWarlordEntity;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "hp_end_expansion");

    /**
     * The builder gets the registry id, so the built type's resource key matches its registered
     * name. The hitbox is 1.8 blocks wide and 3.2 tall.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<TidebreakerWarlordEntity>> TIDEBREAKER_WARLORD =
            ENTITY_TYPES.register("tidebreaker_warlord", id -> EntityType.Builder.of(TidebreakerWarlordEntity::new, MobCategory.MONSTER)
                    .sized(1.8F, 3.2F)
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, id)));

    private ModEntities() {
    }
}
