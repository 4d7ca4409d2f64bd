/*
 * Tests the relic that turns a tide arrow's impact into a laser at the nearest hostile mob.
 * wearSpine equips the relic in the first relic curio slot and ticks once. mob spawns a still
 * zombie with 100 health. impact posts a ProjectileImpactEvent for an arrow, flagged as a tide
 * arrow or not, landing on the floor at HIT. A laser shows as a canceled impact event and as one
 * health lost by the chosen mob. The first test goes through a real crossbow shot and world ticks.
 * The second posts impacts directly to check range, line of sight, the worn relic, the arrow flag
 * and the choice of target.
 */
package org.hp.hp_end_expansion.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

import org.hp.hp_end_expansion.TestWorld;
import org.hp.hp_end_expansion.client.TidelightParticle;
import org.hp.hp_end_expansion.registry.ModItems;
import org.hp.hp_end_expansion.registry.ModTidelight;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

class AbyssCrystalSpineTest {
    /**
     * The top face of the floor block at the origin.
     */
    private static final Vec3 HIT = new Vec3(0.5, 1.0, 0.5);
    private final TestWorld world = new TestWorld();

    private void wearSpine() {
        CuriosApi.getCuriosInventory(world.player).orElseThrow().setEquippedCurio("relic", 0, new ItemStack(ModItems.ABYSS_CRYSTAL_SPINE.get()));
        // Ticks once after equipping, so the worn relic has been through a world tick before any
        // step relies on it.
        world.tick(1);
    }

    private Zombie mob(Vec3 at) {
        Zombie mob = EntityType.ZOMBIE.create(world.level, EntitySpawnReason.COMMAND);
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100.0);
        mob.setHealth(100.0F);
        mob.setNoAi(true);
        mob.snapTo(at);
        world.level.addFreshEntity(mob);
        return mob;
    }

    // Posts the impact of an arrow on the floor's top face at HIT.
    private ProjectileImpactEvent impact(boolean tideArrow) {
        // The arrow is shot by the player, with a null weapon stack.
        Arrow arrow = new Arrow(world.level, world.player, new ItemStack(Items.ARROW), null);
        arrow.getPersistentData().putBoolean(AbyssCrystalSpineItem.TIDE_ARROW_KEY, tideArrow);
        // A block hit on the up face of the block below HIT, which is the stone floor at y 0.
        return NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(arrow, new BlockHitResult(HIT, Direction.UP, BlockPos.containing(HIT).below(), false)));
    }

    @Test
    void tideArrowHittingAWallLasersTheNearestMob() {
        wearSpine();
        // A four-block-high column at x 0, z 6 gives the shot a wall to strike.
        for (int y = 1; y <= 4; y++) {
            world.level.setBlockAndUpdate(new BlockPos(0, y, 6), Blocks.STONE.defaultBlockState());
        }
        // The target is placed about 10 blocks to the side of that wall, inside the laser's reach.
        Zombie target = mob(new Vec3(10.5, 1.0, 5.0));
        // With a hurt cooldown of 17 before the shot and 3 ticks after it, the count should read
        // 14, so the laser damage must not restart that cooldown.
        target.invulnerableTime = 17;
        ItemStack crossbow = new ItemStack(ModTidelight.TIDE_CROSSBOW.get());
        crossbow.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.ofNonEmpty(List.of(new ItemStack(Items.ARROW))));
        world.player.setItemInHand(InteractionHand.MAIN_HAND, crossbow);
        // The particle count is taken before the shot, so the beam's particles can be counted by
        // difference.
        int particles = Minecraft.getInstance().particleEngine.particles().size();

        ModTidelight.TIDE_CROSSBOW.get().shootLoaded(world.player, InteractionHand.MAIN_HAND);
        // The only arrow near the origin right after the shot.
        AbstractArrow arrow = world.level.getEntitiesOfClass(AbstractArrow.class, new AABB(-9, -9, -9, 9, 9, 9)).getFirst();
        world.tick(3);

        // The laser took exactly 1 of the target's 100 health.
        assertEquals(99.0F, target.getHealth());
        assertEquals(17 - 3, target.invulnerableTime, "the laser leaves the frames counting down as before");
        assertTrue(arrow.isRemoved());
        assertTrue(Minecraft.getInstance().particleEngine.particles().size() > particles + 40, "the client drew the beam");
        assertTrue(Minecraft.getInstance().particleEngine.particles().getLast() instanceof TidelightParticle);
    }

    @Test
    void laserNeedsRangeSightTheSpineAndATideArrow() {
        // Placed 12.5 blocks along x from HIT.
        Zombie far = mob(HIT.add(12.5, 0.0, 0.0));
        assertFalse(impact(true).isCanceled(), "no spine worn");
        wearSpine();
        assertFalse(impact(false).isCanceled(), "not a tide arrow");
        assertFalse(impact(true).isCanceled(), "13 blocks is out of range");
        assertEquals(100.0F, far.getHealth());

        // A near mob sits 6.5 blocks along x, with a two-high stone wall 3 blocks along x between
        // it and HIT. The wall is removed afterwards, so near is in sight for the last step.
        Zombie near = mob(HIT.add(6.5, 0.0, 0.0));
        world.level.setBlockAndUpdate(BlockPos.containing(HIT.add(3.0, 0.0, 0.0)), Blocks.STONE.defaultBlockState());
        world.level.setBlockAndUpdate(BlockPos.containing(HIT.add(3.0, 1.0, 0.0)), Blocks.STONE.defaultBlockState());
        assertFalse(impact(true).isCanceled(), "a wall hides the mob");
        world.level.setBlockAndUpdate(BlockPos.containing(HIT.add(3.0, 0.0, 0.0)), Blocks.AIR.defaultBlockState());
        world.level.setBlockAndUpdate(BlockPos.containing(HIT.add(3.0, 1.0, 0.0)), Blocks.AIR.defaultBlockState());

        // Candidates are near at +6.5, nearest at -4.5, a PathfinderMob of no enemy type at -2.5,
        // and the player moved 1 block off HIT. Only nearest loses health, so the target is the
        // closest enemy mob in sight.
        Zombie nearest = mob(HIT.add(-4.5, 0.0, 0.0));
        world.player.snapTo(HIT.add(0.0, 0.0, 1.0));
        PathfinderMob passive = new PathfinderMob(EntityType.ZOMBIE, world.level) {};
        passive.snapTo(HIT.add(-2.5, 0.0, 0.0));
        world.level.addFreshEntity(passive);
        // A canceled impact means a laser fired.
        assertTrue(impact(true).isCanceled());
        assertEquals(passive.getMaxHealth(), passive.getHealth(), "a mob that is no foe is never a target");
        assertEquals(99.0F, nearest.getHealth());
        assertEquals(100.0F, near.getHealth());
        assertEquals(world.player.getMaxHealth(), world.player.getHealth(), "players are never targets");
    }
}
