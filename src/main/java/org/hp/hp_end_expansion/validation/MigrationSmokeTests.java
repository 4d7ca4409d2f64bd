/*
 * Runs a smoke test, enabled by a system property, that checks registration and serialization
 * across the mod. It requires every mod entity type to be creatable and to keep its position
 * through a save/load round trip. It checks that there are exactly 39 entity types and 89 items,
 * that the tide crossbow's loaded rounds survive the item codec, and that reloading, firing and
 * continuous reload consume ammunition correctly. It also checks that holding two crossbows does
 * not stack their capacity and that two biomes exist. The server validation tests are registered
 * only when a second property is also set.
 */
package org.hp.hp_end_expansion.validation;

import com.geckolib.animatable.GeoEntity;
import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.hp.hp_end_expansion.item.TideCrossbowItem;
import org.hp.hp_end_expansion.registry.ModTidelight;

public final class MigrationSmokeTests {
    private static final DeferredRegister<Consumer<GameTestHelper>> FUNCTIONS =
            DeferredRegister.create(Registries.TEST_FUNCTION, "hp_end_expansion");
    /**
     * This key must name the function registered in `register` as "migration_smoke" in the same
     * namespace, because the test instance resolves it at run time.
     */
    private static final ResourceKey<Consumer<GameTestHelper>> FUNCTION =
            ResourceKey.create(Registries.TEST_FUNCTION, id("migration_smoke"));

    public static void register(IEventBus bus) {
        // `Boolean.getBoolean` reads a JVM system property and is false when the property is
        // unset, so by default nothing is registered. Because of this early return, the server
        // validation check below only runs when both properties are true.
        if (!Boolean.getBoolean("hp_end_expansion.migrationTests")) return;
        FUNCTIONS.register("migration_smoke", () -> MigrationSmokeTests::run);
        FUNCTIONS.register(bus);
        if (Boolean.getBoolean("hp_end_expansion.serverValidation")) MigrationServerTests.register(bus);
        bus.addListener(MigrationSmokeTests::tests);
    }

    private static Identifier id(String name) {
        return Identifier.fromNamespaceAndPath("hp_end_expansion", name);
    }

    private static void tests(RegisterGameTestsEvent event) {
        Holder<TestEnvironmentDefinition<?>> environment =
                event.registerEnvironment(id("migration_smoke"), new TestEnvironmentDefinition.AllOf());
        // The test runs in the vanilla "empty" structure, using the environment registered just
        // above.
        event.registerTest(id("migration_smoke"),
                data -> new FunctionGameTestInstance(FUNCTION, data),
                new TestData(environment, Identifier.withDefaultNamespace("empty"), 200, 0, true));
    }

    private static void run(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        int entities = 0;
        for (var entry : BuiltInRegistries.ENTITY_TYPE.entrySet()) {
            if (!entry.getKey().identifier().getNamespace().equals("hp_end_expansion")) continue;
            // Each type is built with the `LOAD` reason and never added to the level. The check
            // only needs the factory, saving and loading.
            Entity entity = entry.getValue().create(level, EntitySpawnReason.LOAD);
            helper.assertTrue(entity != null, "Entity factory returned null: " + entry.getKey().identifier());
            entity.snapTo(5.0, 64.0, 5.0);
            // The returned manager is discarded; the call only exercises the GeckoLib cache lookup
            // for the entity's id before the entity is saved.
            if (entity instanceof GeoEntity geo) geo.getAnimatableInstanceCache().getManagerForId(entity.getId());
            TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
            entity.saveWithoutId(output);
            Entity restored = entry.getValue().create(level, EntitySpawnReason.LOAD);
            restored.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), output.buildResult()));
            // Both positions should be (5, 64, 5), because the restored entity takes its position
            // only from the saved data.
            helper.assertValueEqual(restored.position(), entity.position(), "Entity position round trip: " + entry.getKey().identifier());
            entities++;
        }
        // The count is exact, so adding or removing an entity type needs this number updated.
        helper.assertValueEqual(entities, 39, "Entity registry count");

        // The stream's `count()` returns a long, which is why the expected value is written as
        // `89L`.
        long items = BuiltInRegistries.ITEM.keySet().stream().filter(key -> key.getNamespace().equals("hp_end_expansion")).count();
        helper.assertValueEqual(items, 89L, "Item registry count");

        // The crossbow gets one charged arrow plus a reserve list holding that round twice. After
        // encoding and decoding with registry-aware NBT ops, 3 loaded rounds are expected.
        ItemStack crossbow = new ItemStack(ModTidelight.TIDE_CROSSBOW.get());
        ChargedProjectiles round = ChargedProjectiles.of(new ItemStackTemplate(Items.ARROW));
        crossbow.set(DataComponents.CHARGED_PROJECTILES, round);
        crossbow.set(ModTidelight.CROSSBOW_RESERVE.get(), List.of(round, round));
        RegistryOps<Tag> ops = level.registryAccess().createSerializationContext(NbtOps.INSTANCE);
        Tag encoded = ItemStack.CODEC.encodeStart(ops, crossbow).getOrThrow();
        ItemStack decoded = ItemStack.CODEC.parse(ops, encoded).getOrThrow();
        helper.assertValueEqual(TideCrossbowItem.loadedRounds(decoded), 3,
                "Crossbow loaded round component round trip");

        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        ItemStack weapon = new ItemStack(ModTidelight.TIDE_CROSSBOW.get());
        TideCrossbowItem bow = (TideCrossbowItem) ModTidelight.TIDE_CROSSBOW.get();
        ItemStack arrows = new ItemStack(Items.ARROW, 16);
        player.setItemInHand(InteractionHand.MAIN_HAND, weapon);
        // The off hand holds a second tide crossbow so the capacity check can confirm that two
        // held crossbows still give 3, not 6.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(bow));
        // Slot 9 is the first main-inventory slot after the nine hotbar slots, and it holds the 16
        // arrows used by the reload checks.
        player.getInventory().setItem(9, arrows);
        // The player is ticked before each capacity assertion so the value reflects the items
        // currently in hand.
        player.tick();
        helper.assertValueEqual(TideCrossbowItem.capacity(player), 3, "Dual wield capacity must not stack");
        for (int i = 1; i <= 3; i++) {
            helper.assertTrue(bow.loadRound(weapon, player), "Reload failed at round " + i);
            helper.assertValueEqual(TideCrossbowItem.loadedRounds(weapon), i, "Reloaded round count");
        }
        // A fourth load must fail at capacity. Only three arrows are consumed, which leaves 16 - 3
        // = 13.
        helper.assertTrue(!bow.loadRound(weapon, player), "Reload exceeded capacity");
        helper.assertValueEqual(arrows.getCount(), 13, "Reload ammunition consumption");
        // Each shot should lower the count by one (3 to 2, 1, 0), and the item cooldown is cleared
        // after each shot so the next one is not blocked.
        for (int i = 2; i >= 0; i--) {
            bow.shootLoaded(player, InteractionHand.MAIN_HAND);
            helper.assertValueEqual(TideCrossbowItem.loadedRounds(weapon), i, "Shot must consume one round");
            player.getCooldowns().removeCooldown(BuiltInRegistries.ITEM.getKey(bow));
        }
        // Starting use with an empty crossbow begins a continuous reload, which is driven tick by
        // tick below.
        bow.use(level, player, InteractionHand.MAIN_HAND);
        for (int i = 1; i <= 3; i++) {
            helper.assertTrue(player.isUsingItem(), "Continuous reload stopped early");
            // Passing the use duration minus the charge duration as the remaining ticks acts as if
            // one full charge has elapsed, so each call is expected to load exactly one round.
            bow.onUseTick(level, player, weapon,
                    bow.getUseDuration(weapon, player) - TideCrossbowItem.getChargeDuration(weapon, player));
            helper.assertValueEqual(TideCrossbowItem.loadedRounds(weapon), i, "Continuous reload round count");
        }
        // After the third round the player must no longer be using the item, and three more arrows
        // are gone, leaving 13 - 3 = 10.
        helper.assertTrue(!player.isUsingItem(), "Continuous reload must stop at capacity");
        helper.assertValueEqual(arrows.getCount(), 10, "Continuous reload ammunition consumption");
        // With the main hand emptied, the off-hand crossbow still gives capacity 3. Once both
        // hands are empty, capacity must drop to 0.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.tick();
        helper.assertValueEqual(TideCrossbowItem.capacity(player), 3, "Offhand capacity must remain after mainhand removal");
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        player.tick();
        helper.assertValueEqual(TideCrossbowItem.capacity(player), 0, "Unheld crossbow must not retain capacity");

        // Both biomes are looked up in the level's registry under the hp_end_expansion namespace,
        // and the test fails if either is absent.
        helper.assertTrue(level.registryAccess().lookupOrThrow(Registries.BIOME).get(id("starwreck_wastes")).isPresent(), "Starwreck biome missing");
        helper.assertTrue(level.registryAccess().lookupOrThrow(Registries.BIOME).get(id("tidelight_reef")).isPresent(), "Tidelight biome missing");
        LogUtils.getLogger().info("Migration smoke test passed: entities={}, items={}, crossbowRounds=3, reload=true, firing=true, continuousReload=true, dualWieldCapacity=true", entities, items);
        helper.succeed();
    }
}
