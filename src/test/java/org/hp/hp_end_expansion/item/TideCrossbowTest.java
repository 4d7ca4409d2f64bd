/*
 * Exercises the tide crossbow item in a TestWorld: how many rounds the held crossbows allow, how
 * arrows from the inventory become a chambered round plus a reserve list component, and how use,
 * shootLoaded and the client attack key load and fire those rounds. JUnit builds a new instance
 * for each test, so every test gets its own world and player from the fields below. In hold(), the
 * common setup, loadedRounds counts the chambered round plus each reserve entry.
 */
package org.hp.hp_end_expansion.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import io.netty.buffer.Unpooled;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.hp.hp_end_expansion.TestWorld;
import org.hp.hp_end_expansion.registry.ModTidelight;
import org.junit.jupiter.api.Test;

class TideCrossbowTest {
    private final TestWorld world = new TestWorld();
    private final TideCrossbowItem crossbow = ModTidelight.TIDE_CROSSBOW.get();

    /**
     * Puts a new crossbow in the main hand and 16 arrows in slot 9 as ammo, then ticks once, as
     * the tests do after every change to the hands; the returned stack is the one in the hand, so
     * tests read its components directly.
     */
    private ItemStack hold() {
        ItemStack stack = new ItemStack(crossbow);
        world.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        world.player.getInventory().setItem(9, new ItemStack(Items.ARROW, 16));
        world.tick(1);
        return stack;
    }

    private List<AbstractArrow> arrows() {
        // Queries the level anew on each call, taking every arrow-type entity within 100 blocks of
        // the origin on each axis.
        return world.level.getEntitiesOfClass(AbstractArrow.class, new AABB(-100, -100, -100, 100, 100, 100));
    }

    @Test
    void capacityComesFromEitherHandWithoutStacking() {
        ItemStack main = hold();
        // One held crossbow gives a capacity of 3.
        assertEquals(3, TideCrossbowItem.capacity(world.player));
        world.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(crossbow));
        world.tick(1);
        // A second crossbow in the off hand leaves it at 3: capacity comes from either hand and is
        // not added up.
        assertEquals(3, TideCrossbowItem.capacity(world.player));
        world.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        world.tick(1);
        assertEquals(3, TideCrossbowItem.capacity(world.player), "the off hand's crossbow keeps its capacity");
        world.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        world.tick(1);
        // With both hands empty the capacity drops to 0.
        assertEquals(0, TideCrossbowItem.capacity(world.player));
        // The capacity checks left the main-hand stack's count at 1, even after it was taken out
        // of the hand.
        assertEquals(1, main.getCount());
    }

    @Test
    void loadRoundDrawsAmmoUpToCapacity() {
        ItemStack stack = hold();
        for (int rounds = 1; rounds <= 3; rounds++) {
            // Each call below capacity draws one arrow and raises loadedRounds by one.
            assertTrue(crossbow.loadRound(stack, world.player));
            assertEquals(rounds, TideCrossbowItem.loadedRounds(stack));
        }
        // Once full, a fourth call is refused and draws nothing: 16 - 3 = 13 arrows stay in slot
        // 9.
        assertFalse(crossbow.loadRound(stack, world.player));
        assertEquals(13, world.player.getInventory().getItem(9).getCount());
        assertEquals("Tide Crossbow: 3/3 rounds", world.player.overlayMessage.getString());
    }

    @Test
    void reserveRoundsSurviveTheComponentsStreamCodec() {
        ItemStack stack = hold();
        for (int rounds = 1; rounds <= 3; rounds++) {
            crossbow.loadRound(stack, world.player);
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        var codec = ModTidelight.CROSSBOW_RESERVE.get().streamCodec();
        // remove both returns the reserve list and takes it off the stack, so only the chambered
        // round is left and loadedRounds drops to 1.
        codec.encode(buffer, stack.remove(ModTidelight.CROSSBOW_RESERVE.get()));
        assertEquals(1, TideCrossbowItem.loadedRounds(stack));
        // The decoded reserve holds the other two rounds, each a ChargedProjectiles whose first
        // item is an arrow; setting it back restores 3 rounds.
        List<ChargedProjectiles> reserve = codec.decode(buffer);
        assertEquals(List.of(Items.ARROW, Items.ARROW), reserve.stream().map(round -> round.items().getFirst().getItem()).toList());
        stack.set(ModTidelight.CROSSBOW_RESERVE.get(), reserve);
        assertEquals(3, TideCrossbowItem.loadedRounds(stack));
    }

    @Test
    void useReloadsOneRoundPerChargeUntilFull() {
        ItemStack stack = hold();
        // use starts charging and returns CONSUME before any round is loaded.
        assertEquals(InteractionResult.CONSUME, crossbow.use(world.level, world.player, InteractionHand.MAIN_HAND));
        world.tick(25);
        // After 25 ticks nothing is loaded yet; the 26th tick completes the round, so each round
        // takes 26 ticks of use.
        assertEquals(0, TideCrossbowItem.loadedRounds(stack));
        world.tick(1);
        assertEquals(1, TideCrossbowItem.loadedRounds(stack));
        assertTrue(world.player.isUsingItem(), "the use restarts for the next round");
        // 60 more ticks cover the two remaining rounds (2 x 26 = 52), after which the use ends
        // because the crossbow is full.
        world.tick(60);
        assertEquals(3, TideCrossbowItem.loadedRounds(stack));
        assertFalse(world.player.isUsingItem());
        assertEquals(InteractionResult.CONSUME, crossbow.use(world.level, world.player, InteractionHand.MAIN_HAND));
        assertFalse(world.player.isUsingItem(), "a full crossbow consumes the use without charging");

        // TestWorld.charge puts the stack below capacity and slot 9 loses its arrows, so there is
        // nothing to load and use fails.
        TestWorld.charge(stack, 1);
        world.player.getInventory().setItem(9, ItemStack.EMPTY);
        assertEquals(InteractionResult.FAIL, crossbow.use(world.level, world.player, InteractionHand.MAIN_HAND));
    }

    @Test
    void shootLoadedFiresChamberThenAdvancesReserveAfterCooldown() {
        ItemStack stack = hold();
        // Three rounds: one chambered and two in reserve.
        TestWorld.charge(stack, 3);
        crossbow.shootLoaded(world.player, InteractionHand.MAIN_HAND);
        assertEquals(1, arrows().size());
        // The fired arrow carries the tide-arrow flag in its persistent data.
        assertTrue(arrows().getFirst().getPersistentData().getBooleanOr(AbyssCrystalSpineItem.TIDE_ARROW_KEY, false));
        assertEquals(2, TideCrossbowItem.loadedRounds(stack));
        assertTrue(TideCrossbowItem.isCharged(stack), "the next reserve round moves into the chamber");

        // A second shot in the same tick is refused by the cooldown.
        crossbow.shootLoaded(world.player, InteractionHand.MAIN_HAND);
        assertEquals(2, TideCrossbowItem.loadedRounds(stack), "no shot during the cooldown");
        // Four ticks end the cooldown, but an active use still blocks the shot; once the use
        // stops, the shot goes through.
        world.tick(4);
        world.player.startUsingItem(InteractionHand.MAIN_HAND);
        crossbow.shootLoaded(world.player, InteractionHand.MAIN_HAND);
        assertEquals(2, TideCrossbowItem.loadedRounds(stack), "no shot while reloading");
        world.player.stopUsingItem();
        crossbow.shootLoaded(world.player, InteractionHand.MAIN_HAND);
        assertEquals(1, TideCrossbowItem.loadedRounds(stack));
        // The third round fires after another cooldown; the next call finds the crossbow empty, so
        // 3 arrows exist in total.
        world.tick(4);
        crossbow.shootLoaded(world.player, InteractionHand.MAIN_HAND);
        world.tick(4);
        crossbow.shootLoaded(world.player, InteractionHand.MAIN_HAND);
        assertEquals(3, arrows().size(), "an empty crossbow fires nothing");
    }

    @Test
    void attackKeyIsCancelledAndFiresOncePerPress() {
        ItemStack stack = hold();
        TestWorld.charge(stack, 3);
        Minecraft client = Minecraft.getInstance();
        // Aims the client at a block so that holding the attack key targets it.
        client.hitResult = new BlockHitResult(new Vec3(0.5, 1.0, 3.5), Direction.UP, new BlockPos(0, 0, 3), false);
        client.options.keyAttack.setDown(true);
        // The key stays down over two client ticks, 4 world ticks apart so the cooldown has
        // passed, yet only one round fires and the player never swings.
        client.tick();
        world.tick(4);
        client.tick();
        assertEquals(2, TideCrossbowItem.loadedRounds(stack), "held on a block, the key goes on attacking but fires once");
        assertFalse(world.player.swinging);
        // Releasing the key for a tick and pressing again after the cooldown fires the next round.
        client.options.keyAttack.setDown(false);
        client.tick();
        world.tick(4);
        client.options.keyAttack.setDown(true);
        client.tick();
        assertEquals(1, TideCrossbowItem.loadedRounds(stack));
        // Minecraft.getInstance() is one shared client, so the key and hit result are reset to
        // keep them out of other tests.
        client.options.keyAttack.setDown(false);
        client.hitResult = null;
    }

    @Test
    void heldCrossbowBlocksArrowsButNotTridents() {
        Arrow arrow = new Arrow(EntityType.ARROW, world.level);
        // Without a crossbow the arrow hit lands; invulnerableTime is then cleared so the later
        // hits are not refused by the hurt cooldown instead of by the crossbow.
        assertTrue(world.player.hurtOrSimulate(world.level.damageSources().arrow(arrow, null), 2.0F));
        world.player.invulnerableTime = 0;
        for (InteractionHand hand : InteractionHand.values()) {
            // Clearing the main hand first leaves exactly one crossbow, in the hand under test, on
            // each pass.
            world.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            world.player.setItemInHand(hand, new ItemStack(crossbow));
            float health = world.player.getHealth();
            // Whichever hand holds the crossbow, the arrow hit is refused and health is unchanged.
            assertFalse(world.player.hurtOrSimulate(world.level.damageSources().arrow(arrow, null), 5.0F), hand.name());
            assertEquals(health, world.player.getHealth());
        }
        ThrownTrident trident = new ThrownTrident(EntityType.TRIDENT, world.level);
        // A trident hit still lands with the crossbow left in the off hand by the last pass.
        assertTrue(world.player.hurtOrSimulate(world.level.damageSources().trident(trident, null), 1.0F));
    }

    @Test
    void tooltipAndNameReadFromTheLangFile() {
        ItemStack stack = new ItemStack(crossbow);
        // The stack is never held, so the tooltip shows only the rounds stored on the stack
        // itself.
        TestWorld.charge(stack, 2);
        assertEquals(List.of("Tide Crossbow", "Loaded rounds: 2", "Hold use to load round after round; attack to fire",
                "While held, arrows cannot hurt you"), TestWorld.tooltip(stack));
        // The hover name is coloured aqua.
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.AQUA), stack.getHoverName().getStyle().getColor());
    }
}
