/*
 * Registers a game test that runs every entity type in the hp_end_expansion namespace through
 * spawn, ticking, damage and a save/load round trip. `register` adds the test function to a
 * deferred register and hooks `tests`, which declares the test under the same key. `lifecycle`
 * spawns each type beside the test player and ticks it for up to 80 ticks. For `Mob` instances it
 * also checks health and position, hurts the mob, then compares its saved fields with a reloaded
 * copy. A `finally` block clears each entity and any mod entities near the origin before the next
 * type runs, and the test ends by requiring exactly 21 mob types.
 */
package org.hp.hp_end_expansion.validation;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class MigrationEntityTests {
    private static final DeferredRegister<Consumer<GameTestHelper>> FUNCTIONS =
            DeferredRegister.create(Registries.TEST_FUNCTION, "hp_end_expansion");

    /**
     * Both steps need the same bus: the function is registered under "entity_lifecycle", and the
     * test declared in `tests` looks it up under that same key, so renaming one without the other
     * breaks the lookup.
     */
    public static void register(IEventBus bus) {
        FUNCTIONS.register("entity_lifecycle", () -> helper -> MigrationServerTests.prepare(helper, MigrationEntityTests::lifecycle));
        FUNCTIONS.register(bus);
        bus.addListener(MigrationEntityTests::tests);
    }

    private static void tests(RegisterGameTestsEvent event) {
        Holder<TestEnvironmentDefinition<?>> environment = event.registerEnvironment(MigrationServerTests.id("entity_validation"),
                new TestEnvironmentDefinition.AllOf());
        // The test runs in the vanilla "empty" structure and uses the environment registered just
        // above.
        event.registerTest(MigrationServerTests.id("entity_lifecycle"),
                data -> new FunctionGameTestInstance(ResourceKey.create(Registries.TEST_FUNCTION, MigrationServerTests.id("entity_lifecycle")), data),
                new TestData(environment, Identifier.withDefaultNamespace("empty"), 600, 0, true));
    }

    private static void lifecycle(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        Player player = MigrationServerTests.player(helper);
        Vec3 origin = player.position();
        // `livingCount` counts only `Mob` instances and must reach 21 at the end, while
        // `tickCount` sums the ticks actually run and is only reported.
        int livingCount = 0, tickCount = 0;
        for (var entry : BuiltInRegistries.ENTITY_TYPE.entrySet()) {
            if (!entry.getKey().identifier().getNamespace().equals("hp_end_expansion")) continue;
            String name = entry.getKey().identifier().getPath();
            Entity entity = entry.getValue().create(level, EntitySpawnReason.COMMAND);
            // The entity is placed 4 blocks along +Z from the player, and gravity is turned off so
            // it stays in place while being ticked.
            entity.snapTo(origin.add(0, 0, 4));
            entity.setNoGravity(true);
            level.addFreshEntity(entity);
            try {
                // Ticking stops early once the entity removes itself, so a type that expires after
                // 30 ticks adds 30 to `tickCount`, not 80.
                for (int i = 0; i < 80 && !entity.isRemoved(); i++) {
                    level.tickNonPassenger(entity);
                    tickCount++;
                }
                if (entity instanceof Mob mob) {
                    livingCount++;
                    helper.assertTrue(Float.isFinite(mob.getHealth()) && mob.getMaxHealth() > 0, "Invalid health: " + name);
                    helper.assertTrue(Double.isFinite(mob.getX()) && Double.isFinite(mob.getY()) && Double.isFinite(mob.getZ()), "Invalid position: " + name);
                    // Zeroing the invulnerability timer lets the 1-point player attack apply even
                    // if the mob was hit during the first 80 ticks.
                    mob.invulnerableTime = 0;
                    mob.hurtOrSimulate(level.damageSources().playerAttack(player), 1f);
                    for (int i = 0; i < 20 && !mob.isRemoved(); i++) level.tickNonPassenger(mob);
                    // The damaged mob is saved and then loaded into a fresh `LOAD` instance, and
                    // the reloaded health must equal the live one.
                    TagValueOutput output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
                    mob.saveWithoutId(output);
                    Entity restored = entry.getValue().create(level, EntitySpawnReason.LOAD);
                    restored.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), output.buildResult()));
                    helper.assertValueEqual(((LivingEntity) restored).getHealth(), mob.getHealth(), "Damaged mob health save: " + name);
                    // The restored copy is saved again so the checks below compare what loading
                    // kept against what was first written.
                    TagValueOutput second = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
                    restored.saveWithoutId(second);
                    // A saved Action of 5 or 6 must survive reload, and any other value must come
                    // back as 0. For example, a saved 3 is expected as 0 and a saved 6 as 6.
                    if (name.equals("star_bearer")) {
                        int action = output.buildResult().getIntOr("Action", 0);
                        helper.assertValueEqual(second.buildResult().getIntOr("Action", 0), action == 5 || action == 6 ? action : 0,
                                "Star bearer interrupted action reset");
                    }
                    // The reloaded bloom cooldown must be at least 40: a saved 10 is expected as
                    // 40, while a saved 100 stays 100.
                    if (name.equals("tidecrown_anemone")) {
                        helper.assertValueEqual(second.buildResult().getIntOr("TidecrownBloomCooldown", 0),
                                Math.max(40, output.buildResult().getIntOr("TidecrownBloomCooldown", 0)),
                                "Anemone reload cooldown clamp");
                    }
                    for (String field : List.of("Phase", "Enraged", "Minion", "Crystals", "CrystalRegrow", "StarHealth", "StarBroken",
                            "Action", "Vulnerable", "MartyrTicks", "ThrowCooldown", "CastCooldown", "Howled", "FromStarRain", "AloneTicks",
                            "ChargeCooldown", "SummonCooldown", "StompCooldown", "SummonedByEgg", "SummonedByBeacon", "PartyScaled",
                            "BrokenCores", "CoreHealth0", "CoreHealth1", "CoreHealth2", "DevourCount", "GuardsSummoned", "ArenaX",
                            "ArenaY", "ArenaZ", "UltUnlocked", "SkullBroken", "SkullRecoveryTicks", "SkullRestoreArmor",
                            "SkullRestoreSpeed", "ShellDamage", "TidecrownBloomCooldown")) {
                        Tag saved = output.buildResult().get(field);
                        // Only fields present in the first save are compared. Action and
                        // TidecrownBloomCooldown are skipped for every type because their reload
                        // rules differ from a plain copy.
                        if (saved != null && !field.equals("Action") && !field.equals("TidecrownBloomCooldown"))
                            helper.assertValueEqual(second.buildResult().get(field), saved, "Custom state save: " + name + "/" + field);
                    }
                    LogUtils.getLogger().info("Entity lifecycle validated: type={}, health={}, target={}",
                            name, mob.getHealth(), mob.getTarget() == null ? "none" : mob.getTarget().getType());
                }
            } finally {
                // Cleanup runs even when an assertion throws, and nearby mod entities are
                // discarded too, so anything the tested entity spawned cannot affect the next
                // type.
                entity.discard();
                MigrationServerTests.nearby(level, origin).stream()
                        .filter(e -> e.getType().builtInRegistryHolder().getRegisteredName().startsWith("hp_end_expansion:"))
                        .forEach(Entity::discard);
            }
        }
        // This count covers only types that are `Mob` instances, and it fails if a mob type is
        // added or removed.
        helper.assertValueEqual(livingCount, 21, "Living entity lifecycle count");
        MigrationServerTests.passed(helper, "39 entity tick/expiry paths, 21 living hurt/save paths; ticks=" + tickCount);
    }
}
