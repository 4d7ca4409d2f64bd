// Stand-in for Minecraft 26.1's net.minecraft.world.item.ProjectileWeaponItem: drawing ammo and shooting it.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public abstract class ProjectileWeaponItem extends Item {
    public static final Predicate<ItemStack> ARROW_ONLY = stack -> stack.is(Items.ARROW);

    public ProjectileWeaponItem(Properties properties) {
        super(properties);
    }

    public abstract Predicate<ItemStack> getAllSupportedProjectiles();

    protected abstract void shootProjectile(LivingEntity shooter, Projectile projectile, int index, float velocity, float inaccuracy, float angle, @Nullable LivingEntity target);

    protected void shoot(ServerLevel level, LivingEntity shooter, InteractionHand hand, ItemStack weapon, List<ItemStack> projectiles,
                         float velocity, float inaccuracy, boolean critical, @Nullable LivingEntity target) {
        float spread = EnchantmentHelper.processProjectileSpread(level, weapon, shooter, 0.0F);
        float step = projectiles.size() == 1 ? 0.0F : 2.0F * spread / (projectiles.size() - 1);
        float offset = (projectiles.size() - 1) % 2 * step / 2.0F;
        float side = 1.0F;
        // Every entry is fired, even an empty stack, and the weapon takes no damage, whereas
        // Minecraft skips empty stacks, damages the weapon per shot and stops once it breaks.
        for (int i = 0; i < projectiles.size(); i++) {
            float angle = offset + side * ((i + 1) / 2) * step;
            side = -side;
            Projectile projectile = createProjectile(level, shooter, weapon, projectiles.get(i), critical);
            shootProjectile(shooter, projectile, i, velocity, inaccuracy, angle, target);
            level.addFreshEntity(projectile);
        }
    }

    protected Projectile createProjectile(Level level, LivingEntity shooter, ItemStack weapon, ItemStack ammo, boolean critical) {
        // Always a plain Arrow whatever the ammo, whereas in Minecraft the ammo's arrow item
        // creates it, so spectral arrows keep their kind.
        AbstractArrow arrow = new Arrow(level, shooter, ammo.copyWithCount(1), weapon);
        arrow.setCritArrow(critical);
        return arrow;
    }

    /** Takes one round of ammo and makes as many copies as the projectile count asks for. */
    protected static List<ItemStack> draw(ItemStack weapon, ItemStack ammo, LivingEntity shooter) {
        if (ammo.isEmpty()) {
            return List.of();
        }
        int count = shooter.level() instanceof ServerLevel level ? EnchantmentHelper.processProjectileCount(level, weapon, shooter, 1) : 1;
        List<ItemStack> drawn = new ArrayList<>(count);
        ItemStack copy = ammo.copyWithCount(1);
        for (int i = 0; i < count; i++) {
            drawn.add(i == 0 && !shooter.hasInfiniteMaterials() ? ammo.split(1) : copy.copy());
        }
        return drawn;
    }
}
