// Stand-in for Minecraft 26.1's net.minecraft.world.damagesource.DamageSources: the sources used here, with their tags.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import org.jspecify.annotations.Nullable;

public class DamageSources {
    private final Holder<DamageType> genericKill = type("generic_kill", DamageTypeTags.BYPASSES_INVULNERABILITY, DamageTypeTags.BYPASSES_COOLDOWN);
    private final Holder<DamageType> mobAttack = type("mob_attack");
    /**
     * No tags here, though Minecraft's data tags indirect magic as bypassing armour, among others.
     */
    private final Holder<DamageType> indirectMagic = type("indirect_magic");
    private final Holder<DamageType> arrow = type("arrow", DamageTypeTags.IS_PROJECTILE);
    private final Holder<DamageType> trident = type("trident", DamageTypeTags.IS_PROJECTILE);

    /**
     * Tags are fixed in code here; Minecraft reads damage type tags from data packs.
     */
    @SafeVarargs
    private static Holder<DamageType> type(String name, TagKey<DamageType>... tags) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
        return new Holder.Reference<>(key, new DamageType(name), Set.of(tags));
    }

    public DamageSource genericKill() { return new DamageSource(genericKill, null, null); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(mobAttack, mob, mob); }
    public DamageSource indirectMagic(Entity cause, @Nullable Entity owner) { return new DamageSource(indirectMagic, cause, owner); }
    public DamageSource arrow(AbstractArrow arrow, @Nullable Entity owner) { return new DamageSource(this.arrow, arrow, owner); }
    public DamageSource trident(Entity trident, @Nullable Entity owner) { return new DamageSource(this.trident, trident, owner); }
}
