/*
 * Tests how worn relics change the tide crossbow: its capacity, shot count, stored arrow damage,
 * automatic loading and the relic tooltips. Each test gets a world whose player holds a tide
 * crossbow in the main hand and has 16 arrows in inventory slot 9. equip fills the relic curio
 * slots in order with the given items, empties the rest and ticks once. capacity reads the
 * crossbow's capacity for the player.
 */
package org.hp.hp_end_expansion.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.hp.hp_end_expansion.TestWorld;
import org.hp.hp_end_expansion.registry.ModItems;
import org.hp.hp_end_expansion.registry.ModTidelight;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

class RelicTest {
    private final TestWorld world = new TestWorld();
    /**
     * The registered tide crossbow item, used for the held stack and for the extra stacks that the
     * tentacle test creates.
     */
    private final TideCrossbowItem crossbow = ModTidelight.TIDE_CROSSBOW.get();
    private final ItemStack held = new ItemStack(crossbow);

    RelicTest() {
        world.player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // Slot 9 holds the ammunition that loadRound consumes.
        world.player.getInventory().setItem(9, new ItemStack(Items.ARROW, 16));
    }

    /**
     * Every slot is set, empty ones to EMPTY, so a call with no items removes all relics; items
     * beyond the slot count are ignored.
     */
    private void equip(Item... relics) {
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(world.player).orElseThrow();
        int slots = curios.getStacksHandler("relic").orElseThrow().getSlots();
        for (int i = 0; i < slots; i++) {
            curios.setEquippedCurio("relic", i, i < relics.length ? new ItemStack(relics[i]) : ItemStack.EMPTY);
        }
        world.tick(1);
    }

    private int capacity() {
        return TideCrossbowItem.capacity(world.player);
    }

    @Test
    void capacityRelicsAddOneWhileWorn() {
        equip();
        // The base capacity with nothing worn is 3.
        assertEquals(3, capacity());
        for (Item relic : List.of(ModItems.TIDECROWN_TENTACLE.get(), ModItems.TIDE_REMNANT_CLAW.get(), ModItems.TIDEBREAKER_HAMMER_CORE.get())) {
            equip(relic);
            assertEquals(4, capacity(), relic.getDescriptionId());
            equip();
            assertEquals(3, capacity(), relic.getDescriptionId());
        }
    }

    @Test
    void voidCoreAddsThreeOnceAndGoesWhenTakenOff() {
        equip(ModItems.VOID_CORE.get());
        assertEquals(6, capacity());
        // Two void cores still give 6, because the +3 applies only once however many are worn.
        equip(ModItems.VOID_CORE.get(), ModItems.VOID_CORE.get());
        assertEquals(6, capacity());
        equip();
        assertEquals(3, capacity());
    }

    @Test
    void clawMultipliesTheTideCrossbowsShotsOnly() {
        equip(ModItems.TIDE_REMNANT_CLAW.get());
        // The claw raises the tide crossbow's projectile count from 1 to 3 and widens its spread
        // to at least 10. A vanilla crossbow stays at 1.
        assertEquals(3, EnchantmentHelper.processProjectileCount(world.level, held, world.player, 1));
        assertEquals(1, EnchantmentHelper.processProjectileCount(world.level, new ItemStack(Items.CROSSBOW), world.player, 1));
        assertTrue(EnchantmentHelper.processProjectileSpread(world.level, held, world.player, 0.0F) >= 10.0F);
        // One load puts three arrow copies in the chamber but takes only one arrow from slot 9,
        // leaving 16 - 1 = 15.
        assertTrue(crossbow.loadRound(held, world.player));
        assertEquals(3, held.get(DataComponents.CHARGED_PROJECTILES).itemCopies().size());
        assertEquals(15, world.player.getInventory().getItem(9).getCount());
        crossbow.shootLoaded(world.player, InteractionHand.MAIN_HAND);
        assertEquals(3, world.level.getEntitiesOfClass(AbstractArrow.class, new AABB(-9, -9, -9, 9, 9, 9)).size());
    }

    @Test
    void hammerCoreBonusIsCappedByCapacityAtTheHit() {
        equip(ModItems.TIDEBREAKER_HAMMER_CORE.get());
        // 8 rounds means 1 in the chamber and 7 in reserve, more than the capacity of 4 with the
        // hammer core worn.
        TestWorld.charge(held, 8);
        crossbow.shootLoaded(world.player, InteractionHand.MAIN_HAND);
        AbstractArrow arrow = world.level.getEntitiesOfClass(AbstractArrow.class, new AABB(-9, -9, -9, 9, 9, 9)).getFirst();
        // The shot arrow stores a bonus of 4 in its persistent data, read back with 0 as the
        // default.
        assertEquals(4, arrow.getPersistentData().getIntOr(TidebreakerHammerCoreItem.ARROW_DAMAGE_KEY, 0));

        // Taking the relic off before the hit drops capacity to 3. The bonus applied is then
        // min(4, 3) = 3, plus 2 base damage, taking health from 100 to 95.
        equip();
        Zombie victim = EntityType.ZOMBIE.create(world.level, EntitySpawnReason.COMMAND);
        victim.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100.0);
        victim.setHealth(100.0F);
        victim.setNoAi(true);
        // The victim is placed 2.5 blocks ahead along z and one block lower. The arrow moves
        // straight along z with base damage 2 and no crit, so the damage is fixed.
        victim.snapTo(arrow.position().add(0.0, -1.0, 2.5));
        world.level.addFreshEntity(victim);
        arrow.setDeltaMovement(new Vec3(0.0, 0.0, 1.0));
        arrow.setBaseDamage(2.0);
        arrow.setCritArrow(false);
        world.tick(3);
        assertEquals(95.0F, victim.getHealth(), "2 base damage + min(4 stored, capacity 3)");
    }

    @Test
    void tentacleLoadsTheFullestCrossbowOnItsCooldown() {
        ItemStack fullest = new ItemStack(crossbow);
        ItemStack empty = new ItemStack(crossbow);
        equip(ModItems.TIDECROWN_TENTACLE.get());
        // Two more tide crossbows sit in slots 1 and 2, besides the held one.
        world.player.getInventory().setItem(1, fullest);
        world.player.getInventory().setItem(2, empty);
        TestWorld.charge(held, 1);
        TestWorld.charge(fullest, 3);
        // Clearing the tentacle's cooldown lets it act on the next tick.
        world.player.getCooldowns().removeCooldown(BuiltInRegistries.ITEM.getKey(ModItems.TIDECROWN_TENTACLE.get()));
        world.tick(1);
        // The crossbow with 3 rounds is the fullest and gets the round, reaching 4, while the held
        // one keeps its 1.
        assertEquals(4, TideCrossbowItem.loadedRounds(fullest));
        assertEquals(1, TideCrossbowItem.loadedRounds(held));
        world.tick(61);
        assertEquals(1, TideCrossbowItem.loadedRounds(held), "nothing while cooling down");
        assertEquals(0, TideCrossbowItem.loadedRounds(empty), "a full fullest crossbow does not pass the round on");

        // All three crossbows are now empty, and the round goes to held, the first of the tied
        // crossbows.
        TestWorld.charge(held, 0);
        TestWorld.charge(fullest, 0);
        world.player.getCooldowns().removeCooldown(BuiltInRegistries.ITEM.getKey(ModItems.TIDECROWN_TENTACLE.get()));
        world.tick(1);
        assertEquals(1, TideCrossbowItem.loadedRounds(held), "a tie goes to the first in inventory order");

        // With the held crossbow in use for 60 ticks, the emptied fullest crossbow is still
        // unloaded afterwards.
        world.player.startUsingItem(InteractionHand.MAIN_HAND);
        world.tick(60);
        assertEquals(0, TideCrossbowItem.loadedRounds(fullest));
        world.player.stopUsingItem();
    }

    @Test
    void relicTooltipsReadFromTheLangFile() {
        equip(ModItems.SKY_EYE.get());
        assertTrue(CuriosApi.getCuriosInventory(world.player).orElseThrow().isEquipped(ModItems.SKY_EYE.get()));
        // The sky eye's own tooltip has five lines.
        assertEquals(5, TestWorld.tooltip(new ItemStack(ModItems.SKY_EYE.get())).size());
        // The void core's tooltip is exactly its name and one bonus line.
        assertEquals(List.of("Void Core", "+3 Crossbow Capacity"), TestWorld.tooltip(new ItemStack(ModItems.VOID_CORE.get())));
        for (Item relic : List.of(ModItems.ABYSS_CRYSTAL_SPINE.get(), ModItems.TIDE_REMNANT_CLAW.get(), ModItems.TIDEBREAKER_HAMMER_CORE.get(),
                ModItems.TIDECROWN_TENTACLE.get(), ModItems.SKY_EYE.get())) {
            // A line starting with tooltip. or item. would be a translation key shown as raw text,
            // meaning the lang file has no entry for it.
            TestWorld.tooltip(new ItemStack(relic)).forEach(line -> assertTrue(!line.startsWith("tooltip.") && !line.startsWith("item."), line));
        }
    }
}
