package org.hp.hp_end_expansion.entity.tidelight;

import com.geckolib.animatable.GeoEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * The Tidelamp Wyrm, animated through {@code TidelampWyrmModel}; its behaviour belongs to the larger mod.
 */
public abstract class TidelampWyrmEntity extends PathfinderMob implements GeoEntity {
    /**
     * Abstract: only subclasses can be built, each passing its own entity type.
     */
    protected TidelampWyrmEntity(EntityType<? extends TidelampWyrmEntity> type, Level level) {
        super(type, level);
    }
}
