/*
 * Registers three server game tests that check the combat behaviour of the mod's entities.
 * register puts the test bodies into a deferred test-function register and hooks tests onto the
 * game-test registration event, which binds each one to a shared environment. Every body runs
 * through MigrationServerTests.prepare, builds its own floor, and spawns a fake survival player
 * through bot that mobs can hurt. It then drives entities by calling tickNonPassenger directly
 * while advancing game time by hand, and discards what it spawned in finally blocks. The three
 * bodies check forced skill paths with natural attacks, neutral retaliation with boss kill
 * rewards, and the starfall omen item.
 */
package org.hp.hp_end_expansion.validation;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;

import io.netty.channel.embedded.EmbeddedChannel;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ServerboundPlayerLoadedPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.hp.hp_end_expansion.entity.starwreck.StarRain;
import org.hp.hp_end_expansion.registry.ModItems;
import org.hp.hp_end_expansion.registry.StarwreckEntities;
import org.hp.hp_end_expansion.worldgen.StarwreckWorldgen;

/**
 * Holds only static members; nothing is instantiated, and register is the single entry point the
 * mod must call with its event bus.
 */
public final class MigrationCombatTests {
    /**
     * Test functions in the hp_end_expansion namespace; the names given here must equal the ids
     * tests() turns into ResourceKeys, because each FunctionGameTestInstance looks its body up by
     * that key.
     */
    private static final DeferredRegister<Consumer<GameTestHelper>> FUNCTIONS = DeferredRegister.create(
            Registries.TEST_FUNCTION, "hp_end_expansion");

    // Reflective skill entry points per entity: start method, state getter, skill ids and optional animation names
    private record Skills(String entity, String starter, String getter, int[] ids, String[] animations) {}

    /**
     * Each entry's ids are passed one at a time to the starter method and then compared with the
     * getter's result. When animations is non-null, animations[i] is sent alongside ids[i], so
     * both arrays must have the same length; for example star_devourer id 8 is started with
     * "roar". Numbers absent from an ids array, such as 7 for star_devourer, are never exercised.
     */
    private static final List<Skills> SKILLS = List.of(
            new Skills("rift_mantis", "startSkill", "getSkill",
                    new int[]{1, 2, 3, 4},
                    new String[]{"slash", "blink", "blade", "tear"}),
            new Skills("rift_matriarch", "startSkill", "getSkill",
                    new int[]{1, 2, 3, 4, 5, 6, 7},
                    new String[]{"triple_slash", "hunt", "storm", "web", "summon", "field", "finale"}),
            new Skills("void_ray", "startSkill", "getSkill",
                    new int[]{1, 2, 3, 4},
                    new String[]{"dive", "beam", "vortex", "starfall"}),
            new Skills("star_devourer", "startSkill", "getSkill",
                    new int[]{1, 2, 3, 4, 5, 6, 8},
                    new String[]{"dive", "beam", "black_hole", "star_rain", "wing_spin", "devour", "roar"}),
            new Skills("tidebreaker_shrimp", "start", "skill",
                    new int[]{1, 2, 3, 4},
                    null),
            new Skills("tidebreaker_warlord", "start", "skill",
                    new int[]{1, 2, 3, 4, 5, 6, 7, 8},
                    null),
            new Skills("tidecrown_anemone", "start", "skill",
                    new int[]{1, 2, 3},
                    null),
            new Skills("tidelamp_wyrm", "startSkill", "getSkill",
                    new int[]{1, 2, 3, 4, 5, 6, 7},
                    null),
            new Skills("tide_remnant_hermit_crab", "startSkill", "getSkill",
                    new int[]{1, 2, 5, 6, 7},
                    null),
            new Skills("star_bearer", "begin", "action",
                    new int[]{1, 2, 3, 4, 5, 7, 8, 9},
                    new String[]{"slam", "backfire", "toss", "slam_fast", "shatter", "rage", "sweep", "beam"}),
            new Skills("star_chaser", "startState", "getState",
                    new int[]{1, 2, 3, 4, 5, 6, 7, 8, 10},
                    null),
            new Skills("skyrender", "startState", "getState",
                    new int[]{3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13},
                    null));

    /**
     * The outer lambda is the supplier DeferredRegister needs; the inner one is the
     * Consumer<GameTestHelper> that wraps each body in MigrationServerTests.prepare.
     */
    public static void register(IEventBus bus) {
        FUNCTIONS.register("combat_skill_paths",
                () -> helper -> MigrationServerTests.prepare(helper, MigrationCombatTests::skills));
        FUNCTIONS.register("neutrality_rewards",
                () -> helper -> MigrationServerTests.prepare(helper, MigrationCombatTests::neutralityRewards));
        FUNCTIONS.register("star_rain_omen",
                () -> helper -> MigrationServerTests.prepare(helper, MigrationCombatTests::starRain));
        // Attaches the deferred register to the bus so the three functions are created when
        // test-function registration runs.
        FUNCTIONS.register(bus);
        bus.addListener(MigrationCombatTests::tests);
    }

    /**
     * Creates one "combat_validation" environment, an AllOf with no members, and registers all
     * three tests against the "minecraft:empty" structure with identical TestData (1200, 0, true).
     */
    private static void tests(RegisterGameTestsEvent event) {
        Holder<TestEnvironmentDefinition<?>> environment = event.registerEnvironment(MigrationServerTests.id("combat_validation"),
                new TestEnvironmentDefinition.AllOf());
        event.registerTest(MigrationServerTests.id("combat_skill_paths"), data -> new FunctionGameTestInstance(
                ResourceKey.create(Registries.TEST_FUNCTION, MigrationServerTests.id("combat_skill_paths")), data),
                new TestData<>(environment, Identifier.withDefaultNamespace("empty"), 1200, 0, true));
        // These two tests are registered exactly as combat_skill_paths above; only the id differs.
        for (String name : List.of("neutrality_rewards", "star_rain_omen")) {
            event.registerTest(MigrationServerTests.id(name), data -> new FunctionGameTestInstance(
                    ResourceKey.create(Registries.TEST_FUNCTION, MigrationServerTests.id(name)), data),
                    new TestData<>(environment, Identifier.withDefaultNamespace("empty"), 1200, 0, true));
        }
    }

    /**
     * Each call makes a new fake player with a random UUID, so repeated calls do not clash over
     * identity. Max health is raised to 1000 so that damage can be read as 1000 minus current
     * health without the player dying within a tick.
     */
    private static ServerPlayer bot(GameTestHelper helper, Vec3 origin) {
        ServerLevel level = helper.getLevel();
        MinecraftServer server = level.getServer();
        CommonListenerCookie cookie = CommonListenerCookie.createInitial(new GameProfile(UUID.randomUUID(), "migration-bot"), false);
        // Fake player that always reports survival mode so it can take damage
        class BotPlayer extends ServerPlayer {
            BotPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation clientInformation) {
                super(server, level, profile, clientInformation);
            }

            @Override
            public GameType gameMode() {
                return GameType.SURVIVAL;
            }
        }
        ServerPlayer player = new BotPlayer(server, level, cookie.gameProfile(), cookie.clientInformation());
        // The EmbeddedChannel gives the Connection a channel without any real network; the channel
        // object itself is not kept.
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        new EmbeddedChannel(connection);
        // Outgoing packets are dropped; there is no real client
        player.connection = new ServerGamePacketListenerImpl(server, connection, player, cookie) {
            @Override
            public void send(Packet<?> packet) {
            }
        };
        // Marks the client as loaded, so the server treats the bot as fully in play rather than as
        // a player still joining.
        player.connection.handleAcceptPlayerLoad(new ServerboundPlayerLoadedPacket());
        // The base max health must be raised before setHealth, because setHealth clamps to the
        // current maximum; reversing these two lines would leave the health at the default cap.
        player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000.0D);
        player.setHealth(1000.0F);
        player.snapTo(origin);
        player.setOnGround(true);
        player.setNoGravity(true);
        // The player is added to the level only after its position and flags are set, so it enters
        // the world already at origin.
        level.addNewPlayer(player);
        return player;
    }

    /**
     * getDeclaredMethod only searches the runtime class itself, so the getter must be declared on
     * the concrete entity class, not inherited. The result may be any Number and is narrowed to
     * int. Reflection failures become an IllegalStateException, which fails the running test.
     */
    private static int state(Mob actor, String name) {
        try {
            Method method = actor.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            return ((Number) method.invoke(actor)).intValue();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Skill state getter failed: " + actor.getClass() + "." + name, e);
        }
    }

    // Reloads the mob with late-fight flags set so every skill is unlocked
    private static void stage(Mob actor) {
        Level level = actor.level();
        var output = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        actor.saveWithoutId(output);
        CompoundTag tag = output.buildResult();
        // The whole mob is saved, these three keys are overwritten, and the tag is loaded back
        // onto the same instance; the keys matter only to an entity whose load reads them.
        // Problems during the round trip are discarded rather than reported.
        tag.putInt("Phase", 3);
        tag.putBoolean("Enraged", true);
        tag.putBoolean("UltUnlocked", true);
        actor.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
    }

    /**
     * Lays a 41 by 41 end stone floor one block below the test player and places the bot 4 blocks
     * along +z. Each listed skill of each entity then runs on a freshly spawned mob for 180 ticks
     * while the damage to the bot is summed. A second pass lets four other mobs attack without
     * forced skills. The test fails if any entity deals no damage in total, if a skill does not
     * start, or if a mob position stops being finite.
     */
    private static void skills(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        Vec3 root = MigrationServerTests.player(helper).position();
        for (int dx = -20; dx <= 20; dx++) {
            for (int dz = -20; dz <= 20; dz++) {
                level.setBlock(BlockPos.containing(root).offset(dx, -1, dz), Blocks.END_STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
        ServerPlayer player = bot(helper, root.add(0.0D, 0.0D, 4.0D));
        int cases = 0;
        double damageTotal = 0.0D;
        try {
            for (Skills spec : SKILLS) {
                double entityDamage = 0.0D;
                for (int i = 0; i < spec.ids.length; i++) {
                    // A new mob is created for every skill, so state left by one skill cannot leak
                    // into the next; orElseThrow fails the test if the entity id is not
                    // registered.
                    Mob actor = (Mob) BuiltInRegistries.ENTITY_TYPE.get(MigrationServerTests.id(spec.entity))
                            .orElseThrow().value().create(level, EntitySpawnReason.COMMAND);
                    actor.snapTo(root);
                    actor.setNoGravity(true);
                    actor.setOnGround(true);
                    level.addFreshEntity(actor);
                    actor.finalizeSpawn(level, level.getCurrentDifficultyAt(actor.blockPosition()), EntitySpawnReason.COMMAND, null);
                    // stage runs after finalizeSpawn, so the forced late-fight values are the last
                    // ones written.
                    stage(actor);
                    actor.setTarget(player);
                    int action = spec.ids[i];
                    // The starter's signature is chosen by entity. With animation names it is
                    // (int, String), for example void_ray id 3 becomes startSkill(3, "vortex").
                    // The two tidebreakers take (int, LivingEntity), and the anemone takes (byte,
                    // LivingEntity, Vec3) aimed 0.1 below the bot's position. Every other entity
                    // takes a single byte, for example skyrender id 12 becomes startState((byte)
                    // 12). The byte casts hold because the largest id is 13.
                    if (spec.animations != null) {
                        MigrationServerTests.invoke(actor, actor.getClass(), spec.starter,
                                new Class<?>[]{Integer.TYPE, String.class}, action, spec.animations[i]);
                    } else if (spec.entity.equals("tidebreaker_shrimp") || spec.entity.equals("tidebreaker_warlord")) {
                        MigrationServerTests.invoke(actor, actor.getClass(), spec.starter,
                                new Class<?>[]{Integer.TYPE, LivingEntity.class}, action, player);
                    } else if (spec.entity.equals("tidecrown_anemone")) {
                        MigrationServerTests.invoke(actor, actor.getClass(), spec.starter,
                                new Class<?>[]{Byte.TYPE, LivingEntity.class, Vec3.class},
                                (byte) action, player, player.position().subtract(0.0D, 0.1D, 0.0D));
                    } else {
                        MigrationServerTests.invoke(actor, actor.getClass(), spec.starter,
                                new Class<?>[]{Byte.TYPE}, (byte) action);
                    }
                    // Checked immediately after the start call and before any tick, so it proves
                    // the starter set the state rather than the AI choosing it later.
                    helper.assertValueEqual(state(actor, spec.getter()), action, "Skill start state: " + spec.entity + "/" + action);
                    double actionDamage = 0.0D;
                    // Because mobs are ticked by hand, game time is advanced each tick for the mob
                    // logic. The bot is reset to full health, fixed position, zero knockback and
                    // zero invulnerableTime, so every hit lands and each tick's loss is measured
                    // fresh. For example, a 6-point hit leaves 994 health, adds 6 to actionDamage,
                    // and is undone at the start of the next tick.
                    for (int tick = 0; tick < 180; tick++) {
                        ((ServerLevelData) level.getLevelData()).setGameTime(level.getGameTime() + 1L);
                        player.snapTo(root.add(0.0D, 0.0D, 4.0D));
                        player.setHealth(1000.0F);
                        player.invulnerableTime = 0;
                        player.setDeltaMovement(Vec3.ZERO);
                        player.setOnGround(true);
                        if (!actor.isRemoved()) level.tickNonPassenger(actor);
                        // Other mod entities near the test area, such as projectiles or summons,
                        // are ticked too so their damage counts. The actor and the bot are
                        // excluded so nothing is ticked twice, and entities from other namespaces
                        // are left alone.
                        for (Entity entity : MigrationServerTests.nearby(level, root)) {
                            if (entity != actor && entity != player
                                    && entity.getType().builtInRegistryHolder().getRegisteredName().startsWith("hp_end_expansion:")
                                    && !entity.isRemoved()) level.tickNonPassenger(entity);
                        }
                        actionDamage += Math.max(0.0F, 1000.0F - player.getHealth());
                        helper.assertTrue(Double.isFinite(actor.getX()) && Double.isFinite(actor.getY())
                                && Double.isFinite(actor.getZ()), "Non finite combat position: " + spec.entity);
                    }
                    entityDamage += actionDamage;
                    cases++;
                    LogUtils.getLogger().info("Combat skill path executed: entity={}, skill={}, damage={}",
                            spec.entity, action, actionDamage);
                    // Removes the actor and every nearby mod entity except the bot, so the next
                    // skill starts from an empty area.
                    actor.discard();
                    MigrationServerTests.nearby(level, root).stream()
                            .filter(e -> e != player && e.getType().builtInRegistryHolder().getRegisteredName().startsWith("hp_end_expansion:"))
                            .forEach(Entity::discard);
                }
                // Only the per-entity total must be positive; a single skill that deals no damage
                // does not fail the test.
                helper.assertTrue(entityDamage > 0.0D, "No combat damage observed for " + spec.entity);
                damageTotal += entityDamage;
            }
            // Natural pass: these mobs keep gravity, skip finalizeSpawn and stage, and choose
            // their own attacks. A 13 by 13 floor is laid again before each mob.
            for (String name : List.of("star_caller", "star_martyr", "ember_beetle", "meteor_tortoise")) {
                Mob actor = (Mob) BuiltInRegistries.ENTITY_TYPE.get(MigrationServerTests.id(name))
                        .orElseThrow().value().create(level, EntitySpawnReason.COMMAND);
                for (int dx = -6; dx <= 6; dx++)
                    for (int dz = -6; dz <= 6; dz++)
                        level.setBlock(BlockPos.containing(root).offset(dx, -1, dz), Blocks.END_STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
                actor.snapTo(root);
                actor.setNoGravity(false);
                actor.setOnGround(true);
                level.addFreshEntity(actor);
                actor.setTarget(player);
                // star_martyr is dropped to 3 health and then hit for 1, and meteor_tortoise is
                // also hit once by the bot; the other two receive no hit before ticking.
                if (name.equals("star_martyr")) {
                    actor.setHealth(3.0F);
                    actor.hurtOrSimulate(level.damageSources().playerAttack(player), 1.0F);
                }
                if (name.equals("meteor_tortoise")) {
                    actor.hurtOrSimulate(level.damageSources().playerAttack(player), 1.0F);
                }
                double damage = 0.0D;
                for (int tick = 0; tick < 240; tick++) {
                    ((ServerLevelData) level.getLevelData()).setGameTime(level.getGameTime() + 1L);
                    player.setHealth(1000.0F);
                    player.invulnerableTime = 0;
                    // ember_beetle and star_martyr get the bot 1 block away, the other two 3
                    // blocks; the same per-tick reset and damage reading as the skill pass applies
                    // over 240 ticks.
                    player.snapTo(root.add(0.0D, 0.0D, name.equals("ember_beetle")
                            || name.equals("star_martyr") ? 1.0D : 3.0D));
                    player.setDeltaMovement(Vec3.ZERO);
                    if (!actor.isRemoved()) level.tickNonPassenger(actor);
                    for (Entity entity : MigrationServerTests.nearby(level, root)) {
                        if (entity != actor && entity != player
                                && entity.getType().builtInRegistryHolder().getRegisteredName().startsWith("hp_end_expansion:")
                                && !entity.isRemoved()) level.tickNonPassenger(entity);
                    }
                    damage += Math.max(0.0F, 1000.0F - player.getHealth());
                }
                helper.assertTrue(damage > 0.0D, "Natural combat did not deal damage: " + name);
                cases++;
                damageTotal += damage;
                actor.discard();
                MigrationServerTests.nearby(level, root).stream()
                        .filter(e -> e != player && e.getType().builtInRegistryHolder().getRegisteredName().startsWith("hp_end_expansion:"))
                        .forEach(Entity::discard);
                LogUtils.getLogger().info("Natural combat validated: entity={}, damage={}", name, damage);
            }
        } finally {
            level.removePlayerImmediately(player, Entity.RemovalReason.DISCARDED);
            MigrationServerTests.nearby(level, root).stream()
                    .filter(e -> e.getType().builtInRegistryHolder().getRegisteredName().startsWith("hp_end_expansion:"))
                    .forEach(Entity::discard);
        }
        // Reached only if no assertion threw; the message reports the number of cases run and the
        // summed damage.
        MigrationServerTests.passed(helper, "Combat state paths and natural attacks: cases=" + cases + ", damage=" + damageTotal);
    }

    /**
     * For eight mobs, 60 untouched ticks must leave them with no target, a 1-point player attack
     * must be accepted, and within 20 more ticks the bot must be their target. For two bosses, a
     * direct kill by the bot must set a first-kill flag in the bot's persistent data. It must also
     * drop the matching item within 8 blocks of the bot, and the boss must remove itself within
     * 100 ticks.
     */
    private static void neutralityRewards(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        Vec3 root = MigrationServerTests.player(helper).position();
        ServerPlayer player = bot(helper, root.add(0.0D, 0.0D, 4.0D));
        try {
            for (String name : List.of("rift_mantis", "void_ray", "ember_beetle", "meteor_tortoise",
                    "tidebreaker_shrimp", "tidecrown_anemone", "tidelamp_wyrm", "tide_remnant_hermit_crab")) {
                Mob actor = (Mob) BuiltInRegistries.ENTITY_TYPE.get(MigrationServerTests.id(name))
                        .orElseThrow().value().create(level, EntitySpawnReason.COMMAND);
                actor.snapTo(root);
                actor.setNoGravity(true);
                actor.setOnGround(true);
                level.addFreshEntity(actor);
                // The inner finally discards the mob even when one of its assertions fails, before
                // the failure propagates.
                try {
                    for (int i = 0; i < 60; i++) level.tickNonPassenger(actor);
                    helper.assertTrue(actor.getTarget() == null, "Neutral mob attacked without provocation: " + name);
                    helper.assertTrue(actor.hurtOrSimulate(level.damageSources().playerAttack(player), 1.0F),
                            "Neutral mob hurt rejected: " + name);
                    for (int i = 0; i < 20; i++) level.tickNonPassenger(actor);
                    helper.assertTrue(actor.getTarget() == player, "Neutral mob did not retaliate: " + name);
                } finally {
                    actor.discard();
                }
            }
            for (String name : List.of("rift_matriarch", "star_devourer")) {
                Mob boss = (Mob) BuiltInRegistries.ENTITY_TYPE.get(MigrationServerTests.id(name))
                        .orElseThrow().value().create(level, EntitySpawnReason.COMMAND);
                boss.snapTo(root);
                level.addFreshEntity(boss);
                // Health is set to zero before die is called directly, so the death handling runs
                // without any actual damage being applied.
                boss.setHealth(0.0F);
                boss.die(level.damageSources().playerAttack(player));
                String rewardKey = name.equals("rift_matriarch")
                        ? "hp_end_expansion.matriarch_first_kill" : "hp_end_expansion.devourer_first_kill";
                helper.assertTrue(player.getPersistentData().getBooleanOr(rewardKey, false),
                        "Boss first kill reward flag: " + name);
                Item item = name.equals("rift_matriarch")
                        ? ModItems.MATRIARCH_SCYTHE.get() : ModItems.DEVOURER_WINGS.get();
                helper.assertTrue(level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(8.0D),
                        e -> e.getItem().is(item)).size() > 0, "Boss first kill reward item: " + name);
                // Ticking stops as soon as the boss is removed; 100 is only an upper bound for the
                // death sequence.
                for (int i = 0; i < 100 && !boss.isRemoved(); i++) level.tickNonPassenger(boss);
                helper.assertTrue(boss.isRemoved(), "Boss death lifetime: " + name);
            }
        } finally {
            level.removePlayerImmediately(player, Entity.RemovalReason.DISCARDED);
            // Cleanup also removes item entities, which covers the reward drops left by the
            // bosses.
            MigrationServerTests.nearby(level, root).stream()
                    .filter(e -> e instanceof ItemEntity || e.getType().builtInRegistryHolder().getRegisteredName().startsWith("hp_end_expansion:"))
                    .forEach(Entity::discard);
        }
        MigrationServerTests.passed(helper, "Eight neutral retaliation behaviors and two boss first kill/death rewards");
    }

    /**
     * Centers a test area at block 256, 64, 256, forces the starwreck biome over chunks 10 to 21,
     * and paves a 161 by 161 end stone floor. The bot starts with two omens in its main hand. The
     * first use must return CONSUME, start the star rain and leave one omen. A second use while
     * the rain is active must return FAIL without consuming, and at least one live star rift must
     * exist.
     */
    private static void starRain(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos center = new BlockPos(256, 64, 256);
        var biome = level.registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(StarwreckWorldgen.BIOME);
        // Force the starwreck biome around the test area so the omen can be used there
        for (int cx = 10; cx <= 21; cx++) {
            for (int cz = 10; cz <= 21; cz++) {
                LevelChunk chunk = level.getChunk(cx, cz);
                // The resolver ignores its coordinates and returns the starwreck biome for every
                // cell, and the chunk is then flagged as changed.
                chunk.fillBiomesFromNoise((qx, qy, qz, sampler) -> biome, level.getChunkSource().randomState().sampler());
                chunk.markUnsaved();
            }
        }
        for (int dx = -80; dx <= 80; dx++)
            for (int dz = -80; dz <= 80; dz++)
                level.setBlock(center.offset(dx, 0, dz), Blocks.END_STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
        // atBottomCenterOf(center.above()) puts the bot at 256.5, 65, 256.5, standing on the paved
        // layer at y 64.
        ServerPlayer player = bot(helper, Vec3.atBottomCenterOf(center.above()));
        try {
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(StarwreckEntities.STARFALL_OMEN.get(), 2));
            Item item = StarwreckEntities.STARFALL_OMEN.get();
            helper.assertValueEqual(item.use(level, player, InteractionHand.MAIN_HAND), InteractionResult.CONSUME, "Star rain omen summon");
            helper.assertTrue(StarRain.active(level), "Star rain active state");
            helper.assertValueEqual(player.getMainHandItem().getCount(), 1, "Star rain omen consumption");
            helper.assertValueEqual(item.use(level, player, InteractionHand.MAIN_HAND), InteractionResult.FAIL,
                    "Active rain must reject repeated summon");
            helper.assertValueEqual(player.getMainHandItem().getCount(), 1, "Busy rain must not consume omen");
            helper.assertTrue(level.getEntities(StarwreckEntities.STAR_RIFT.get(), Entity::isAlive).size() > 0, "Star rain rifts missing");
        } finally {
            level.removePlayerImmediately(player, Entity.RemovalReason.DISCARDED);
            // Removes the bot and discards every live star rift in the level, whether or not the
            // assertions passed.
            level.getEntities(StarwreckEntities.STAR_RIFT.get(), Entity::isAlive).forEach(Entity::discard);
        }
        MigrationServerTests.passed(helper, "Star rain omen, weather state, rift creation and busy rejection");
    }
}
