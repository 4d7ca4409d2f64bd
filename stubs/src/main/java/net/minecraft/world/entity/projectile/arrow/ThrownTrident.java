// Stand-in for Minecraft 26.1's net.minecraft.world.entity.projectile.arrow.ThrownTrident.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Unlike the game's trident, it vanishes after hitting an entity and lacks loyalty.
 */
public class ThrownTrident extends AbstractArrow {
    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
        setBaseDamage(8.0D);
    }

    public ThrownTrident(Level level, LivingEntity owner, ItemStack pickup) {
        super(EntityType.TRIDENT, owner, level, pickup, pickup);
        setBaseDamage(8.0D);
    }
}
