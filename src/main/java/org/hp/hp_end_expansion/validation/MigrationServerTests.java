/*
 * Registers server-side game tests that drive the mod's relics, crossbows, star bow, wings,
 * scythe, duel stick, summoning items, recipes, brewing and payload codecs against a live level
 * and assert their observable results. register adds one test function per TESTS entry to a
 * deferred registry and listens for RegisterGameTestsEvent, whose handler registers a test
 * instance under the same id in one shared environment. Each function is wrapped in prepare, which
 * force-loads chunks and runs the body 20 ticks later. The package-visible helpers (player, tick,
 * equip, target, nearby, invoke) are shared by the bodies, and each body ends with passed.
 */
package org.hp.hp_end_expansion.validation;

import com.mojang.logging.LogUtils;

import io.netty.buffer.Unpooled;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.hp.hp_end_expansion.entity.starwreck.StarBoltEntity;
import org.hp.hp_end_expansion.item.DevourerWingsItem;
import org.hp.hp_end_expansion.item.TideCrossbowItem;
import org.hp.hp_end_expansion.network.AbyssSpineBeamPayload;
import org.hp.hp_end_expansion.network.TideCrossbowShootPayload;
import org.hp.hp_end_expansion.registry.ModEntities;
import org.hp.hp_end_expansion.registry.ModItems;
import org.hp.hp_end_expansion.registry.ModStarwreck;
import org.hp.hp_end_expansion.registry.ModTidelight;
import org.hp.hp_end_expansion.registry.StarwreckEntities;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class MigrationServerTests {
    /**
     * Holds one Consumer<GameTestHelper> per test under the hp_end_expansion namespace; entries
     * are added in register before the registry is attached to the bus.
     */
    private static final DeferredRegister<Consumer<GameTestHelper>> FUNCTIONS =
        DeferredRegister.create(Registries.TEST_FUNCTION, "hp_end_expansion");
    /**
     * The name serves as both the test function path and the test instance path, so one string
     * links the two registrations.
     */
    private record Test(String name, Consumer<GameTestHelper> run) {}

    /**
     * Declaring an entry here is enough to create both its test function and its test instance,
     * because register and tests both loop over this list.
     */
    private static final List<Test> TESTS = List.of(
        new Test("curios_auto_reload", MigrationServerTests::curiosAutoReload),
        new Test("crossbow_combat", MigrationServerTests::crossbowCombat),
        new Test("abyss_spine", MigrationServerTests::abyssSpine),
        new Test("star_bow_relics", MigrationServerTests::starBowRelics),
        new Test("star_bolt_effects", MigrationServerTests::starBoltEffects),
        new Test("wings_scythe_duels", MigrationServerTests::wingsScytheDuels),
        new Test("summoning", MigrationServerTests::summoning),
        new Test("data_resources", MigrationServerTests::dataResources)
    );

    /**
     * Every entry is added to FUNCTIONS before FUNCTIONS.register(bus) attaches it. Each supplier
     * wraps the body in prepare, so no test body runs without the chunk forcing and delay. The
     * three other test classes register through the same bus.
     */
    public static void register(IEventBus bus) {
        for (Test test : TESTS) {
            // The lambda captures the loop's test variable, so each supplier runs its own body.
            FUNCTIONS.register(test.name, () -> helper -> prepare(helper, test.run));
        }
        FUNCTIONS.register(bus);
        bus.addListener(MigrationServerTests::tests);
        MigrationEntityTests.register(bus);
        MigrationWorldTests.register(bus);
        MigrationCombatTests.register(bus);
    }

    /**
     * Runs when game tests are collected; every test from TESTS gets the same environment holder,
     * the vanilla empty structure and the same tick budget.
     */
    private static void tests(RegisterGameTestsEvent event) {
        // An AllOf built with no definitions, so the shared environment adds no conditions of its
        // own.
        Holder<TestEnvironmentDefinition<?>> environment = event.registerEnvironment(
            id("server_validation"),
            new TestEnvironmentDefinition.AllOf()
        );
        for (Test test : TESTS) {
            // The instance factory points at the TEST_FUNCTION key with the same id that register
            // used, which is how each instance finds its body.
            event.registerTest(
                id(test.name),
                data -> new FunctionGameTestInstance(ResourceKey.create(Registries.TEST_FUNCTION, id(test.name)), data),
                new TestData(environment, Identifier.withDefaultNamespace("empty"), 600, 0, true)
            );
        }
    }

    /**
     * Example: "crossbow_combat" becomes hp_end_expansion:crossbow_combat, matching the
     * DeferredRegister namespace.
     */
    static Identifier id(String name) {
        return Identifier.fromNamespaceAndPath("hp_end_expansion", name);
    }

    /**
     * Logs the label and marks the test succeeded; each body calls it last, after every assertion,
     * since a failed assertion throws before reaching it.
     */
    static void passed(GameTestHelper helper, String name) {
        LogUtils.getLogger().info("Server validation passed: {}", name);
        helper.succeed();
    }

    /**
     * Force-loads the 3x3 chunks around the test's relative point (8, 8, 8) and the 3x3 chunks
     * around the End origin, then schedules the body. Chunk coordinates are block coordinates
     * shifted right by 4; for example block x 37 is chunk 2, so chunks 1 to 3 are forced.
     */
    static void prepare(GameTestHelper helper, Consumer<GameTestHelper> run) {
        ServerLevel level = helper.getLevel();
        BlockPos center = helper.absolutePos(new BlockPos(8, 8, 8));
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.setChunkForced((center.getX() >> 4) + dx, (center.getZ() >> 4) + dz, true);
            }
        }
        // Relies on the server having an End level; summoning later spawns bosses at (0, 120, 0),
        // which lies in End chunk (0, 0), inside the forced range -1..1.
        ServerLevel end = level.getServer().getLevel(Level.END);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                end.setChunkForced(dx, dz, true);
            }
        }
        // The body runs after 20 ticks rather than immediately, so the forced chunks have been set
        // ticks before any entity is placed.
        helper.runAfterDelay(20, () -> run.accept(helper));
    }

    /**
     * Calls a possibly non-public method by reflection. getDeclaredMethod only finds methods
     * declared on owner itself, so owner must be the declaring class, which is why arrow hits go
     * through AbstractArrow.class. Every reflective failure, including an exception thrown inside
     * the invoked method, becomes an IllegalStateException naming Owner.method; the return value
     * is discarded.
     */
    static void invoke(Object target, Class<?> owner, String name, Class<?>[] types, Object... args) {
        try {
            var method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(target, args);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Server validation invocation failed: " + owner.getSimpleName() + "." + name, exception);
        }
    }

    /**
     * Builds a survival mock player at the test's horizontal center. Gravity is off so the player
     * stays where the tests place it between manual ticks, and Curios datapacks are loaded so
     * slots such as "relic" and "back" exist before any equip call.
     */
    static Player player(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        Vec3 base = helper.absoluteVec(new Vec3(8.0, 8.0, 8.0));
        // The height is the absolute y 100, not relative to the test structure, so entities placed
        // relative to player.position() share that height.
        player.snapTo(base.x, 100.0, base.z);
        player.setNoGravity(true);
        CuriosApi.getCuriosInventory(player).orElseThrow().loadDatapacks();
        return player;
    }

    /**
     * Advances level game time by one and ticks only this player, not the whole level.
     * tickNonPassenger also raises the player's tickCount by one before ticking it, which
     * starBowRelics relies on.
     */
    static void tick(Player player) {
        ServerLevel level = (ServerLevel) player.level();
        ((ServerLevelData) level.getLevelData()).setGameTime(level.getGameTime() + 1L);
        level.tickNonPassenger(player);
    }

    /**
     * Throws NoSuchElementException if the player has no Curios inventory.
     */
    static ICuriosItemHandler curios(Player player) {
        return CuriosApi.getCuriosInventory(player).orElseThrow();
    }

    /**
     * Places one new stack per item into relic slots 0, 1, 2, … and clears every remaining slot,
     * so equip(player) with no items empties all relic slots. Duplicates become separate stacks;
     * for example two VOID_CORE items fill slots 0 and 1. An item beyond the slot count is never
     * placed, so its isEquipped check fails and throws.
     */
    static void equip(Player player, Item... items) {
        ICuriosItemHandler handler = curios(player);
        int slots = handler.getStacksHandler("relic").orElseThrow().getSlots();
        for (int i = 0; i < slots; i++) {
            handler.setEquippedCurio("relic", i, i < items.length ? new ItemStack(items[i]) : ItemStack.EMPTY);
        }
        // The tick lets the Curios slot changes run through the player tick before isEquipped is
        // checked.
        tick(player);
        for (Item item : items) {
            if (!curios(player).isEquipped(item)) {
                throw new IllegalStateException("Curio equipment rejected: " + BuiltInRegistries.ITEM.getKey(item));
            }
        }
    }

    /**
     * Returns every entity of any type within 96 blocks on each axis of origin, a 192-block cube;
     * the null argument means no entity is excluded.
     */
    static List<Entity> nearby(ServerLevel level, Vec3 origin) {
        return level.getEntities(
            null,
            new AABB(origin, origin).inflate(96.0)
        );
    }

    /**
     * Spawns a cow with no AI, no gravity and 100 maximum and current health, so damage assertions
     * read as 100 minus the damage dealt; for example 95 means 5 damage.
     */
    static Mob target(ServerLevel level, Vec3 position) {
        var mob = EntityType.COW.create(level, EntitySpawnReason.COMMAND);
        mob.snapTo(position);
        mob.setNoAi(true);
        mob.setNoGravity(true);
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100.0);
        mob.setHealth(100.0F);
        level.addFreshEntity(mob);
        return mob;
    }

    /**
     * One charged projectile holding a single arrow template; charge uses it for every loaded
     * round.
     */
    private static ChargedProjectiles round() {
        return ChargedProjectiles.of(new ItemStackTemplate(Items.ARROW));
    }

    /**
     * Spreads count rounds over two components: one round in the vanilla CHARGED_PROJECTILES and
     * count − 1 in the mod's reserve list. Examples: count 3 gives 1 + 2, count 8 gives 1 + 7, and
     * count 0 gives an empty charged component and an empty reserve because Math.max(0, −1) is 0.
     */
    private static void charge(ItemStack weapon, int count) {
        weapon.set(DataComponents.CHARGED_PROJECTILES, count > 0 ? round() : ChargedProjectiles.EMPTY);
        weapon.set(
            ModTidelight.CROSSBOW_RESERVE.get(),
            Collections.nCopies(Math.max(0, count - 1), round())
        );
    }

    /**
     * Asserts relic capacities and the auto-reload choice. The held crossbow sits in the selected
     * hotbar slot, fullest in slot 1 and empty in slot 2, with 16 arrows in slot 9 as the reload
     * source.
     */
    private static void curiosAutoReload(GameTestHelper helper) {
        Player player = player(helper);
        ItemStack held = new ItemStack(ModTidelight.TIDE_CROSSBOW.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        equip(player, ModItems.TIDECROWN_TENTACLE.get());
        helper.assertValueEqual(TideCrossbowItem.capacity(player), 4, "Tentacle capacity");

        ItemStack fullest = new ItemStack(ModTidelight.TIDE_CROSSBOW.get());
        ItemStack empty = new ItemStack(ModTidelight.TIDE_CROSSBOW.get());
        player.getInventory().setItem(1, fullest);
        player.getInventory().setItem(2, empty);
        player.getInventory().setItem(9, new ItemStack(Items.ARROW, 16));
        // Held starts with 1 round and fullest with 3; after the cooldown is removed and one tick
        // passes, fullest is expected at 4, the tentacle capacity, and held stays at 1.
        charge(held, 1);
        charge(fullest, 3);
        // Clearing the tentacle's cooldown by item key lets the next tick reload at once.
        player.getCooldowns().removeCooldown(BuiltInRegistries.ITEM.getKey(ModItems.TIDECROWN_TENTACLE.get()));
        tick(player);
        helper.assertValueEqual(TideCrossbowItem.loadedRounds(fullest), 4, "Auto reload selects fullest");
        helper.assertValueEqual(TideCrossbowItem.loadedRounds(held), 1, "Auto reload ignores less loaded");

        // 59 further ticks with no reload of held show that the cooldown started by the previous
        // reload has not ended; the next two ticks check that the empty crossbow is still at 0.
        for (int i = 0; i < 59; i++) {
            tick(player);
        }
        helper.assertValueEqual(TideCrossbowItem.loadedRounds(held), 1, "Auto reload cooldown and full selection");
        tick(player);
        tick(player);
        helper.assertValueEqual(TideCrossbowItem.loadedRounds(empty), 0, "Full crossbow must not fall through to empty one");

        // With every crossbow at 0 rounds, the expected winner is held, the stack earliest in
        // inventory order.
        charge(held, 0);
        charge(fullest, 0);
        player.getCooldowns().removeCooldown(BuiltInRegistries.ITEM.getKey(ModItems.TIDECROWN_TENTACLE.get()));
        tick(player);
        helper.assertValueEqual(TideCrossbowItem.loadedRounds(held), 1, "Zero loaded tie follows inventory order");

        equip(player, ModItems.TIDE_REMNANT_CLAW.get());
        helper.assertValueEqual(TideCrossbowItem.capacity(player), 4, "Claw capacity");
        equip(player, ModItems.TIDEBREAKER_HAMMER_CORE.get());
        helper.assertValueEqual(TideCrossbowItem.capacity(player), 4, "Hammer core capacity");
        equip(player, ModItems.VOID_CORE.get(), ModItems.VOID_CORE.get());
        // Two void cores give capacity 6, the same as a single core would be asserted to give if
        // the bonus is counted only once, against the base 3 asserted below.
        helper.assertValueEqual(TideCrossbowItem.capacity(player), 6, "Duplicate void core must not stack");
        // Clearing all relics returns capacity to 3, the base value with nothing equipped.
        equip(player);
        helper.assertValueEqual(TideCrossbowItem.capacity(player), 3, "Unequipped relic capacity removed");
        passed(helper, "Curios attributes, auto reload priority, tie order and cooldown");
    }

    /**
     * Asserts claw multishot on the tide crossbow only, the loaded and fired counts, the
     * hammer-core damage tag cap, impact damage after the relic is removed, and arrow immunity
     * while a tide crossbow is held in either hand.
     */
    private static void crossbowCombat(GameTestHelper helper) {
        Player player = player(helper);
        ServerLevel level = helper.getLevel();
        ItemStack weapon = new ItemStack(ModTidelight.TIDE_CROSSBOW.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, weapon);
        equip(player, ModItems.TIDE_REMNANT_CLAW.get());
        player.getInventory().setItem(9, new ItemStack(Items.ARROW, 16));
        // processProjectileCount starts from 1; with the claw equipped the tide crossbow is
        // expected to yield 3 while a vanilla crossbow stays at 1.
        helper.assertValueEqual(
            EnchantmentHelper.processProjectileCount(level, weapon, player, 1),
            3,
            "Claw projectile count"
        );
        helper.assertValueEqual(
            EnchantmentHelper.processProjectileCount(level, new ItemStack(Items.CROSSBOW), player, 1),
            1,
            "Claw must not modify vanilla crossbow"
        );
        helper.assertTrue(
            EnchantmentHelper.processProjectileSpread(level, weapon, player, 0.0F) >= 10.0F,
            "Crossbow spread"
        );

        // loadRound is expected to put three arrow copies into the vanilla charged component,
        // matching the claw projectile count.
        ModTidelight.TIDE_CROSSBOW.get().loadRound(weapon, player);
        helper.assertValueEqual(
            weapon.get(DataComponents.CHARGED_PROJECTILES).itemCopies().size(),
            3,
            "Actual multishot load"
        );
        equip(player, ModItems.TIDEBREAKER_HAMMER_CORE.get());
        // Eight rounds are loaded while the hammer core gives capacity 4, so the fired arrow's
        // damage tag is expected to be capped at 4, not 8.
        charge(weapon, 8);
        ModTidelight.TIDE_CROSSBOW.get().shootLoaded(player, InteractionHand.MAIN_HAND);
        // Only arrows owned by this player within 20 blocks are counted, so arrows from other
        // tests do not interfere.
        List<Arrow> arrows = level.getEntitiesOfClass(
            Arrow.class,
            player.getBoundingBox().inflate(20.0),
            entity -> entity.getOwner() == player
        );
        helper.assertValueEqual(arrows.size(), 1, "Crossbow actual projectile count");
        Arrow arrow = arrows.getFirst();
        helper.assertValueEqual(
            arrow.getPersistentData().getIntOr("hp_end_expansion:hammer_core_damage", 0),
            4,
            "Shot damage capped to current capacity"
        );
        helper.assertTrue(arrow.getPersistentData().getBooleanOr("hp_end_expansion:tide_crossbow_arrow", false),
            "Tide arrow marker");

        // Removing the relic before the hit lets the test check that impact damage is capped again
        // against the capacity without a relic.
        equip(player);
        Mob victim = target(level, player.position().add(4.0, 0.0, 0.0));
        try {
            // Speed 1.0, base damage 2.0 and no crit fix the arrow's own contribution; the cow is
            // expected to end at 95, that is 5 damage in total.
            arrow.setDeltaMovement(1.0, 0.0, 0.0);
            arrow.setBaseDamage(2.0);
            arrow.setCritArrow(false);
            // The hit goes through the protected onHitEntity directly, so no flight or collision
            // is needed.
            invoke(arrow, AbstractArrow.class, "onHitEntity", new Class<?>[]{EntityHitResult.class}, new EntityHitResult(victim));
            helper.assertValueEqual(victim.getHealth(), 95.0F, "Impact damage recapped after relic removal");

            // The incoming arrow is never added to the level; it only serves as the direct source
            // of the damage source.
            Arrow incoming = new Arrow(level, player, new ItemStack(Items.ARROW), null);
            float before = player.getHealth();
            helper.assertTrue(
                !player.hurtOrSimulate(level.damageSources().arrow(incoming, victim), 5.0F),
                "Held crossbow must block arrow damage"
            );
            helper.assertValueEqual(player.getHealth(), before, "Arrow immunity health");
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            player.setItemInHand(InteractionHand.OFF_HAND, weapon);
            helper.assertTrue(
                !player.hurtOrSimulate(level.damageSources().arrow(incoming, victim), 5.0F),
                "Offhand crossbow must block arrow damage"
            );
            ThrownTrident trident = new ThrownTrident(level, victim, new ItemStack(Items.TRIDENT));
            // Clearing the invulnerability frames makes the trident hit's return value depend only
            // on the immunity rule, not on frames left from earlier damage attempts.
            player.invulnerableTime = 0;
            helper.assertTrue(
                player.hurtOrSimulate(level.damageSources().trident(trident, victim), 1.0F),
                "Arrow immunity must not block tridents"
            );
        } finally {
            victim.discard();
            arrows.forEach(Entity::discard);
        }
        passed(helper, "Crossbow multishot, damage clamp, arrow immunity and trident exception");
    }

    /**
     * Posts projectile impact events for tide-marked and unmarked arrows with the abyss spine
     * equipped. It checks the twelve-block range, line of sight, that the arrow is consumed and
     * the event canceled, and that the target's invulnerability frames are kept.
     */
    private static void abyssSpine(GameTestHelper helper) {
        Player player = player(helper);
        ServerLevel level = helper.getLevel();
        equip(player, ModItems.ABYSS_CRYSTAL_SPINE.get());
        Vec3 hitPosition = player.position().add(0.0, 1.0, 0.0);
        // Every impact uses this one block hit one block above the player; the cow is moved along
        // +x to set the distance from it.
        BlockHitResult hit = new BlockHitResult(
            hitPosition,
            Direction.UP,
            BlockPos.containing(hitPosition).below(),
            false
        );
        Mob victim = target(level, hitPosition.add(10.0, 0.0, 0.0));
        try {
            // The frames are set to 17 before the impact, so the later assertions show that the 1
            // damage lands through them and that the frames are still 17 afterwards.
            victim.invulnerableTime = 17;
            Arrow arrow = new Arrow(level, player, new ItemStack(Items.ARROW), null);
            // This persistent tag is the marker the spine reacts to; the unmarked arrow below
            // omits it.
            arrow.getPersistentData().putBoolean("hp_end_expansion:tide_crossbow_arrow", true);
            ProjectileImpactEvent impact = new ProjectileImpactEvent(arrow, hit);
            NeoForge.EVENT_BUS.post(impact);
            helper.assertValueEqual(victim.getHealth(), 99.0F, "Passive target within twelve blocks must be hit");
            helper.assertValueEqual(victim.invulnerableTime, 17, "Spine preserves invulnerable frames");
            helper.assertTrue(arrow.isRemoved() && impact.isCanceled(), "Laser consumes arrow and cancels impact");

            // At 13 blocks, beyond the 12-block range the test asserts, the event must stay
            // uncanceled and health stays 99.
            victim.snapTo(hitPosition.add(13.0, 0.0, 0.0));
            Arrow outside = new Arrow(level, player, new ItemStack(Items.ARROW), null);
            outside.getPersistentData().putBoolean("hp_end_expansion:tide_crossbow_arrow", true);
            ProjectileImpactEvent miss = new ProjectileImpactEvent(outside, hit);
            NeoForge.EVENT_BUS.post(miss);
            helper.assertTrue(!miss.isCanceled(), "Outside range must not trigger");
            helper.assertValueEqual(victim.getHealth(), 99.0F, "Outside range damage");

            // The cow moves back within range at 6 blocks, so only the missing marker can explain
            // the lack of damage.
            victim.snapTo(hitPosition.add(6.0, 0.0, 0.0));
            Arrow unmarked = new Arrow(level, player, new ItemStack(Items.ARROW), null);
            NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(unmarked, hit));
            helper.assertValueEqual(victim.getHealth(), 99.0F, "Unmarked arrow must not trigger");

            // A two-block stone wall 3 blocks along +x sits between the hit point and the cow at 6
            // blocks. The `outside` arrow is reused because the earlier miss left it unremoved,
            // and it still carries the marker.
            BlockPos wall = BlockPos.containing(hitPosition.add(3.0, 0.0, 0.0));
            level.setBlock(wall, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            level.setBlock(wall.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            try {
                NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(outside, hit));
                helper.assertValueEqual(victim.getHealth(), 99.0F, "Obstructed laser must not trigger");
            } finally {
                level.setBlock(wall, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                level.setBlock(wall.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        } finally {
            victim.discard();
        }
        passed(helper, "Abyss spine twelve block range, passive targets, visibility and invulnerable frames");
    }

    /**
     * Fires the star bow once per relic scenario and asserts bolt count and shard use, then checks
     * Infinity and the ember crown's repair cost. Expected per scenario index: 0 none gives 1 bolt
     * and 7 shards, 1 holy star gives 1 and 8, 2 pendant gives 3 and 7, 3 sky eye gives 1 and 7, 4
     * horn gives 1 and 7 at 18 damage, 5 holy star plus pendant gives 3 and 8.
     */
    private static void starBowRelics(GameTestHelper helper) {
        Player player = player(helper);
        ServerLevel level = helper.getLevel();
        ItemStack weapon = new ItemStack(ModStarwreck.STAR_BOW.get());
        var bow = ModStarwreck.STAR_BOW.get();
        player.setItemInHand(InteractionHand.MAIN_HAND, weapon);
        Item[][] scenarios = new Item[][]{
            {},
            {StarwreckEntities.HOLY_STAR.get()},
            {StarwreckEntities.STARCALL_PENDANT.get()},
            {StarwreckEntities.SKY_EYE.get()},
            {StarwreckEntities.SKYRENDER_HORN.get()},
            {StarwreckEntities.HOLY_STAR.get(), StarwreckEntities.STARCALL_PENDANT.get()}
        };
        for (int i = 0; i < scenarios.length; i++) {
            equip(player, scenarios[i]);
            // A fresh stack of 8 is placed in slot 9 each round, and its own count is read
            // afterwards, so the check depends on shard use shrinking this same stack.
            ItemStack ammo = new ItemStack(ModStarwreck.STAR_CRYSTAL_SHARD.get(), 8);
            player.getInventory().setItem(9, ammo);
            bow.use(level, player, InteractionHand.MAIN_HAND);
            // Draws for up to 21 ticks, or 121 for the horn scenario, stopping early if use ends
            // by itself; any draw still running is then released to fire.
            for (int t = 0; t < (i == 4 ? 121 : 21) && player.isUsingItem(); t++) {
                tick(player);
            }
            if (player.isUsingItem()) {
                player.releaseUsingItem();
            }
            List<StarBoltEntity> bolts = level.getEntitiesOfClass(
                StarBoltEntity.class,
                player.getBoundingBox().inflate(16.0),
                entity -> entity.getOwner() == player
            );
            helper.assertValueEqual(
                bolts.size(),
                i == 2 || i == 5 ? 3 : 1,
                "Star bow projectile count scenario " + i
            );
            helper.assertValueEqual(
                ammo.getCount(),
                i == 1 || i == 5 ? 8 : 7,
                "Star bow ammunition scenario " + i
            );
            if (i == 4) {
                helper.assertValueEqual(bolts.getFirst().getBaseDamage(), 18.0, "Horn full charge damage multiplier");
            }
            // Bolts are discarded and use is stopped so the next scenario counts only its own
            // bolts and starts a fresh draw.
            bolts.forEach(Entity::discard);
            player.stopUsingItem();
        }

        equip(player);
        // The bow is enchanted in place with no relics equipped; after a 21-tick draw and release
        // the 8 shards are expected to be untouched.
        weapon.enchant(
            level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.INFINITY),
            1
        );
        ItemStack ammo = new ItemStack(ModStarwreck.STAR_CRYSTAL_SHARD.get(), 8);
        player.getInventory().setItem(9, ammo);
        bow.use(level, player, InteractionHand.MAIN_HAND);
        for (int t = 0; t < 21; t++) {
            tick(player);
        }
        player.releaseUsingItem();
        helper.assertValueEqual(ammo.getCount(), 8, "Infinity must preserve star shard ammunition");
        level.getEntitiesOfClass(
            StarBoltEntity.class,
            player.getBoundingBox().inflate(16.0),
            entity -> entity.getOwner() == player
        ).forEach(Entity::discard);
        player.stopUsingItem();

        equip(player, StarwreckEntities.EMBER_CROWN.get());
        // The bow carries 12 damage and only 2 shards remain for the ember crown to spend.
        weapon.setDamageValue(12);
        ammo.setCount(2);
        // tick raises tickCount before the player tick, so 19 becomes 20 here and 39 becomes 40
        // below. The first pass expects damage to drop from 12 to 9 for one shard; the second
        // expects the last shard to stay.
        player.tickCount = 19;
        tick(player);
        helper.assertValueEqual(weapon.getDamageValue(), 9, "Ember crown repair amount");
        helper.assertValueEqual(ammo.getCount(), 1, "Ember crown repair cost");
        player.tickCount = 39;
        tick(player);
        helper.assertValueEqual(ammo.getCount(), 1, "Ember crown preserves final shard");
        passed(helper, "Star bow base, holy star, pendant, sky eye, horn, infinity and ember crown");
    }

    /**
     * Checks that the wings work from both the Curios back slot and the chest slot, with the dash
     * and its cooldown, then the scythe dash with its damage, durability and obstruction stop,
     * then duel pairing, lock and cancel with the duel stick.
     */
    private static void wingsScytheDuels(GameTestHelper helper) {
        Player player = player(helper);
        ServerLevel level = helper.getLevel();
        ItemStack wings = new ItemStack(ModItems.DEVOURER_WINGS.get());
        ICuriosItemHandler handler = curios(player);
        helper.assertTrue(handler.getStacksHandler("back").isPresent(), "Curios back slot missing");
        handler.setEquippedCurio("back", 0, wings);
        tick(player);
        // The identity check (==) requires getFlightStack to return the very stack placed in the
        // back slot, not a copy.
        helper.assertTrue(
            DevourerWingsItem.getFlightStack(player, EquipmentSlot.CHEST) == wings,
            "Curios wings selected for flight"
        );
        // Leaving the ground and falling slightly lets tryToStartFallFlying succeed; holding shift
        // during the next tick is expected to dash, changing velocity by more than 1 and starting
        // the wings cooldown.
        player.setOnGround(false);
        player.setDeltaMovement(0.0, -0.1, 0.0);
        helper.assertTrue(player.tryToStartFallFlying(), "Curios wings must enable fall flying");
        player.setShiftKeyDown(true);
        Vec3 before = player.getDeltaMovement();
        tick(player);
        helper.assertTrue(player.getDeltaMovement().distanceTo(before) > 1.0, "Wings dash velocity");
        helper.assertTrue(player.getCooldowns().isOnCooldown(wings), "Wings dash cooldown");
        player.stopFallFlying();
        player.setShiftKeyDown(false);
        player.setDeltaMovement(Vec3.ZERO);
        // After the back slot is cleared and ticked, the flight lookup must return an empty stack.
        curios(player).setEquippedCurio("back", 0, ItemStack.EMPTY);
        tick(player);
        helper.assertTrue(
            DevourerWingsItem.getFlightStack(player, EquipmentSlot.CHEST).isEmpty(),
            "Wings removed from flight slot"
        );

        // The back-slot dash left the wings item on cooldown; removing it lets the chest-slot dash
        // be tested fresh.
        player.getCooldowns().removeCooldown(BuiltInRegistries.ITEM.getKey(ModItems.DEVOURER_WINGS.get()));
        ItemStack chestWings = new ItemStack(ModItems.DEVOURER_WINGS.get());
        player.setItemSlot(EquipmentSlot.CHEST, chestWings);
        helper.assertTrue(
            DevourerWingsItem.getFlightStack(player, EquipmentSlot.CHEST) == chestWings,
            "Chest wings selected for flight"
        );
        player.setOnGround(false);
        player.setDeltaMovement(0.0, -0.1, 0.0);
        helper.assertTrue(player.tryToStartFallFlying(), "Chest wings must enable fall flying");
        player.setShiftKeyDown(true);
        before = player.getDeltaMovement();
        tick(player);
        helper.assertTrue(player.getDeltaMovement().distanceTo(before) > 1.0, "Chest wings dash velocity");
        helper.assertTrue(player.getCooldowns().isOnCooldown(chestWings), "Chest wings dash cooldown");
        // Velocity is zeroed and ticked again while the cooldown runs; staying below 1 shows no
        // second dash fired.
        player.setDeltaMovement(Vec3.ZERO);
        tick(player);
        helper.assertTrue(player.getDeltaMovement().length() < 1.0, "Chest wings cannot dash again during cooldown");
        player.stopFallFlying();
        player.setShiftKeyDown(false);
        player.setDeltaMovement(Vec3.ZERO);
        player.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
        tick(player);
        helper.assertTrue(
            DevourerWingsItem.getFlightStack(player, EquipmentSlot.CHEST).isEmpty(),
            "Chest wings removed from flight slot"
        );

        ItemStack scythe = new ItemStack(ModItems.MATRIARCH_SCYTHE.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, scythe);
        Vec3 start = player.position();
        // Yaw 0 and pitch 0 face +z, the axis along which the path is cleared and the victim and
        // obstruction are placed.
        player.setYRot(0.0F);
        player.setXRot(0.0F);
        // Clears a 5-wide, 11-long, 4-high box from z −2 to 8 with flag 2, so blocks left by
        // earlier tests cannot cut the dash short.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 8; dz++) {
                for (int dy = 0; dy <= 3; dy++) {
                    level.setBlock(
                        BlockPos.containing(start).offset(dx, dy, dz),
                        Blocks.AIR.defaultBlockState(),
                        2
                    );
                }
            }
        }
        Mob victim = target(level, start.add(0.0, 0.0, 3.0));
        try {
            // The scythe is used on a clear path with the cow 3 blocks ahead; the player is
            // expected to move more than 5.9 blocks, the cow to take 12 damage (100 to 88) and the
            // scythe to take 2 durability.
            ModItems.MATRIARCH_SCYTHE.get().use(level, player, InteractionHand.MAIN_HAND);
            helper.assertTrue(player.position().distanceTo(start) > 5.9, "Scythe dash distance");
            helper.assertValueEqual(victim.getHealth(), 88.0F, "Scythe dash damage");
            helper.assertValueEqual(scythe.getDamageValue(), 2, "Scythe durability cost");
            helper.assertTrue(player.getCooldowns().isOnCooldown(scythe), "Scythe cooldown");
        } finally {
            victim.discard();
        }

        // The player returns to the start and a 3-high stone column 3 blocks ahead must stop the
        // next dash short of 3 blocks; the column is always reset to air afterwards.
        player.snapTo(start);
        BlockPos obstruction = BlockPos.containing(start).offset(0, 0, 3);
        for (int dy = 0; dy < 3; dy++) {
            level.setBlock(obstruction.above(dy), Blocks.STONE.defaultBlockState(), 2);
        }
        try {
            ModItems.MATRIARCH_SCYTHE.get().use(level, player, InteractionHand.MAIN_HAND);
            helper.assertTrue(player.position().distanceTo(start) < 3.0, "Scythe must stop before obstruction");
        } finally {
            for (int dy = 0; dy < 3; dy++) {
                level.setBlock(obstruction.above(dy), Blocks.AIR.defaultBlockState(), 2);
            }
        }

        // Both cows get AI back so the duel's targets can be read with getTarget.
        Mob first = target(level, player.position().add(0.0, 0.0, 2.0));
        Mob second = target(level, player.position().add(0.0, 0.0, 4.0));
        first.setNoAi(false);
        second.setNoAi(false);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MOB_DUEL_STICK.get()));
        try {
            // Attacking first and then second with the duel stick is expected to make each target
            // the other.
            NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, first));
            NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, second));
            helper.assertTrue(
                first.getTarget() == second && second.getTarget() == first,
                "Duel target pairing"
            );
            // Clearing first's target by hand must not hold: the lock is expected to restore
            // second as its target.
            first.setTarget(null);
            helper.assertTrue(first.getTarget() == second, "Duel target lock");
            // A shift attack on either duelist is expected to clear both targets.
            player.setShiftKeyDown(true);
            NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, first));
            helper.assertTrue(
                first.getTarget() == null && second.getTarget() == null,
                "Duel cancellation"
            );
        } finally {
            first.discard();
            second.discard();
            // Entities registered as hp_end_expansion:rift_vfx near the player are also discarded
            // here, so leftovers do not reach later tests.
            nearby(level, player.position()).stream()
                .filter(entity -> entity.getType().builtInRegistryHolder()
                    .getRegisteredName().equals("hp_end_expansion:rift_vfx"))
                .forEach(Entity::discard);
        }
        passed(helper, "Curios and chest flight/dash/cooldown, scythe teleport damage and duel lock/cancel");
    }

    /**
     * Hits a cow with star bolts through the protected onHitEntity, first with the sky eye and
     * unstable remnant star equipped, then wearing the star core chestplate. It checks the damage
     * dealt through frames, the falling star spawn, and the single bounced bolt with its saved
     * bounce count.
     */
    private static void starBoltEffects(GameTestHelper helper) {
        Player player = player(helper);
        ServerLevel level = helper.getLevel();
        Mob first = target(level, player.position().add(4.0, 0.0, 0.0));
        Mob second = target(level, player.position().add(8.0, 0.0, 0.0));
        ItemStack weapon = new ItemStack(ModStarwreck.STAR_BOW.get());
        try {
            equip(player, StarwreckEntities.SKY_EYE.get(), StarwreckEntities.UNSTABLE_REMNANT_STAR.get());
            StarBoltEntity bolt = new StarBoltEntity(
                level,
                player,
                new ItemStack(ModStarwreck.STAR_CRYSTAL_SHARD.get()),
                weapon
            );
            bolt.snapTo(player.position());
            bolt.setBaseDamage(8.0);
            bolt.setDeltaMovement(1.0, 0.0, 0.0);
            // With 17 frames and a base damage of 8.0, the expected health of 98 means a quarter
            // of 8, that is 2, still lands through the frames.
            first.invulnerableTime = 17;
            invoke(
                bolt,
                StarBoltEntity.class,
                "onHitEntity",
                new Class<?>[]{EntityHitResult.class},
                new EntityHitResult(first)
            );
            helper.assertValueEqual(first.getHealth(), 98.0F, "Sky eye quarter damage ignores existing frames");
            // Any falling star within 96 blocks of the first cow counts as summoned.
            helper.assertTrue(
                nearby(level, first.position()).stream().anyMatch(
                    entity -> entity.getType() == StarwreckEntities.FALLING_STAR.get()
                ),
                "Unstable star must summon falling star"
            );

            // Relics are cleared and the chestplate is worn and ticked before the second bolt, so
            // only the chestplate affects this hit.
            equip(player);
            player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(StarwreckEntities.STAR_CORE_CHESTPLATE.get()));
            tick(player);
            StarBoltEntity bounce = new StarBoltEntity(
                level,
                player,
                new ItemStack(ModStarwreck.STAR_CRYSTAL_SHARD.get()),
                weapon
            );
            bounce.snapTo(player.position());
            bounce.setBaseDamage(2.0);
            bounce.setDeltaMovement(1.0, 0.0, 0.0);
            first.invulnerableTime = 0;
            invoke(
                bounce,
                StarBoltEntity.class,
                "onHitEntity",
                new Class<?>[]{EntityHitResult.class},
                new EntityHitResult(first)
            );
            // Neither bolt was added to the level, so the one owned bolt found within 24 blocks is
            // expected to be the bounce spawned by the hit.
            List<StarBoltEntity> bounced = level.getEntitiesOfClass(
                StarBoltEntity.class,
                player.getBoundingBox().inflate(24.0),
                entity -> entity.getOwner() == player
            );
            helper.assertValueEqual(bounced.size(), 1, "Chestplate bounce projectile");
            helper.assertTrue(bounced.getFirst().getDeltaMovement().length() > 0.0, "Chestplate bounce velocity");
            // The bounced bolt is saved to a tag with registry context and problems discarded, and
            // the test reads its ChestplateBounceCount, expecting 1.
            var saved = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
            bounced.getFirst().saveWithoutId(saved);
            helper.assertValueEqual(
                saved.buildResult().getIntOr("ChestplateBounceCount", 0),
                1,
                "Chestplate bounce persistent count"
            );
        } finally {
            first.discard();
            second.discard();
            // Every star bolt and falling star near the player is removed whatever their owner,
            // along with both cows.
            nearby(level, player.position()).stream()
                .filter(entity -> entity instanceof StarBoltEntity
                    || entity.getType() == StarwreckEntities.FALLING_STAR.get())
                .forEach(Entity::discard);
        }
        passed(helper, "Star bolt sky eye damage, invulnerable frames, unstable star and chestplate bounce");
    }

    /**
     * Asserts that the rift egg and star beacon fail without being used up in the test level and
     * succeed in the End, spawning their bosses and emptying the stacks, and that both omens fail
     * in the test level's biome.
     */
    private static void summoning(GameTestHelper helper) {
        Player player = player(helper);
        ServerLevel level = helper.getLevel();
        ItemStack egg = new ItemStack(ModItems.RIFT_EGG.get());
        ItemStack beacon = new ItemStack(ModItems.STAR_BEACON.get());
        BlockPos pos = BlockPos.containing(player.position());
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        // The test level is expected to be outside the End, so both items must return FAIL here.
        helper.assertValueEqual(
            ModItems.RIFT_EGG.get().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, egg, hit)),
            InteractionResult.FAIL,
            "Rift egg wrong dimension"
        );
        helper.assertValueEqual(
            ModItems.STAR_BEACON.get().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, beacon, hit)),
            InteractionResult.FAIL,
            "Beacon wrong dimension"
        );
        helper.assertValueEqual(egg.getCount(), 1, "Failed egg must not consume");

        // The End uses are made with a null player, so the summons do not depend on a player being
        // present there.
        ServerLevel end = level.getServer().getLevel(Level.END);
        Vec3 around = new Vec3(0.0, 120.0, 0.0);
        BlockHitResult endHit = new BlockHitResult(around, Direction.UP, BlockPos.containing(around), false);
        try {
            helper.assertValueEqual(
                ModItems.RIFT_EGG.get().useOn(new UseOnContext(end, null, InteractionHand.MAIN_HAND, egg, endHit)),
                InteractionResult.CONSUME,
                "Rift egg End summon"
            );
            helper.assertValueEqual(
                ModItems.STAR_BEACON.get().useOn(new UseOnContext(end, null, InteractionHand.MAIN_HAND, beacon, endHit)),
                InteractionResult.CONSUME,
                "Beacon End summon"
            );
            // Both bosses are looked up within 96 blocks of (0, 120, 0), the point the hits were
            // aimed at.
            helper.assertTrue(nearby(end, around).stream().anyMatch(
                entity -> entity.getType() == ModEntities.RIFT_MATRIARCH.get()
            ), "Summoned matriarch missing");
            helper.assertTrue(nearby(end, around).stream().anyMatch(
                entity -> entity.getType() == ModEntities.STAR_DEVOURER.get()
            ), "Summoned devourer missing");
            // Each stack started at 1, so isEmpty confirms each successful summon spent its item.
            helper.assertTrue(egg.isEmpty() && beacon.isEmpty(), "Summoning item consumption");
        } finally {
            // Both boss types near the summon point are discarded even if an assertion throws, so
            // they do not stay in the End.
            nearby(end, around).stream().filter(
                entity -> entity.getType() == ModEntities.RIFT_MATRIARCH.get()
                    || entity.getType() == ModEntities.STAR_DEVOURER.get()
            ).forEach(Entity::discard);
        }

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(StarwreckEntities.SKY_EYE_OMEN.get()));
        helper.assertValueEqual(
            StarwreckEntities.SKY_EYE_OMEN.get().use(level, player, InteractionHand.MAIN_HAND),
            InteractionResult.FAIL,
            "Sky omen wrong biome"
        );
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(StarwreckEntities.STARFALL_OMEN.get()));
        helper.assertValueEqual(
            StarwreckEntities.STARFALL_OMEN.get().use(level, player, InteractionHand.MAIN_HAND),
            InteractionResult.FAIL,
            "Starfall omen wrong biome"
        );
        passed(helper, "End boss summoning, item consumption and dimension/biome rejection");
    }

    /**
     * Checks the loaded recipe count, one brewing mix and the encode/decode round trip of two
     * network payloads.
     */
    private static void dataResources(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // Counts every loaded recipe whose id lies in the mod namespace; the expected 38 must
        // change whenever the mod's recipes are added or removed.
        long recipes = level.getServer().getRecipeManager().getRecipes().stream()
            .filter(recipe -> recipe.id().identifier().getNamespace().equals("hp_end_expansion"))
            .count();
        helper.assertValueEqual(recipes, 38L, "Loaded mod recipe count");

        // An Awkward potion mixed with tidelight gel is expected to brew Slow Falling.
        ItemStack potion = new ItemStack(Items.POTION);
        potion.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.AWKWARD));
        ItemStack brewed = level.getServer().potionBrewing().mix(
            new ItemStack(ModTidelight.TIDELIGHT_GEL.get()),
            potion
        );
        helper.assertTrue(
            brewed.get(DataComponents.POTION_CONTENTS).potion().orElseThrow().is(Potions.SLOW_FALLING),
            "Tidelight gel brewing"
        );

        // One registry-aware buffer on an unpooled heap buffer serves both round trips; the reader
        // index moves past the first payload, so the second decode reads the second encoding.
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level.registryAccess());
        try {
            AbyssSpineBeamPayload payload = new AbyssSpineBeamPayload(
                new Vec3(1.25, 2.5, 3.75),
                new Vec3(-4.0, 5.0, 6.0),
                5
            );
            AbyssSpineBeamPayload.STREAM_CODEC.encode(buf, payload);
            // The check compares the decoded payload to the original with equals, so every encoded
            // field must survive, including the negative x and the integer 5.
            helper.assertValueEqual(
                AbyssSpineBeamPayload.STREAM_CODEC.decode(buf),
                payload,
                "Spine payload round trip"
            );
            TideCrossbowShootPayload.STREAM_CODEC.encode(buf, TideCrossbowShootPayload.INSTANCE);
            helper.assertValueEqual(
                TideCrossbowShootPayload.STREAM_CODEC.decode(buf),
                TideCrossbowShootPayload.INSTANCE,
                "Crossbow payload round trip"
            );
        } finally {
            // The buffer is released even when an assertion fails.
            buf.release();
        }
        passed(helper, "Loaded recipes, brewing and network payload codecs");
    }
}
