/*
 * Registers and implements four game tests that run the mod's content on a live server. The first
 * loads and places every structure template. The second samples the End biome source and runs the
 * mod's configured features on prepared ground. The third checks bone meal and plant support on
 * mod blocks, and the fourth matches every mod recipe and rolls every mod loot table. register
 * fills a deferred registry of test functions and hooks tests onto the bus, which binds each
 * function id to a test that uses the empty structure. Fixed random seeds keep placements and loot
 * rolls repeatable between runs.
 */
package org.hp.hp_end_expansion.validation;

import com.mojang.logging.LogUtils;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SingleItemRecipe;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.hp.hp_end_expansion.block.EmberbloomBlock;
import org.hp.hp_end_expansion.worldgen.StarwreckFeature;
import org.hp.hp_end_expansion.worldgen.StarwreckWorldgen;
import org.hp.hp_end_expansion.worldgen.tidelight.TidelightFeature;
import org.hp.hp_end_expansion.worldgen.tidelight.TidelightWorldgen;

public final class MigrationWorldTests {
    /**
     * Holds the test functions under the mod namespace; entries must be added before the register
     * is attached to the bus.
     */
    private static final DeferredRegister<Consumer<GameTestHelper>> FUNCTIONS =
            DeferredRegister.create(Registries.TEST_FUNCTION, "hp_end_expansion");

    /**
     * The four registry names here must match the names passed to MigrationServerTests.id in
     * tests, or a test points at a function key that does not exist. Only the template test runs
     * its body directly; the other three are handed to MigrationServerTests.prepare first. The
     * deferred register is attached to the bus only after all entries are added.
     */
    public static void register(IEventBus bus) {
        FUNCTIONS.register("structure_templates", () -> MigrationWorldTests::templates);
        FUNCTIONS.register("world_features", () -> helper -> MigrationServerTests.prepare(helper, MigrationWorldTests::features));
        FUNCTIONS.register("block_behaviors", () -> helper -> MigrationServerTests.prepare(helper, MigrationWorldTests::blocks));
        FUNCTIONS.register("recipes_loot", () -> helper -> MigrationServerTests.prepare(helper, MigrationWorldTests::recipesLoot));
        FUNCTIONS.register(bus);
        bus.addListener(MigrationWorldTests::tests);
    }

    /**
     * All four tests share one environment built from an empty AllOf definition and use the
     * vanilla empty structure. The template test gets a 600-tick limit and the other three 1200,
     * with no setup ticks, and each is marked required.
     */
    private static void tests(RegisterGameTestsEvent event) {
        var environment = event.registerEnvironment(MigrationServerTests.id("world_validation"), new TestEnvironmentDefinition.AllOf());
        event.registerTest(MigrationServerTests.id("structure_templates"),
                data -> new FunctionGameTestInstance(ResourceKey.create(Registries.TEST_FUNCTION, MigrationServerTests.id("structure_templates")), data),
                new TestData<>(environment, Identifier.withDefaultNamespace("empty"), 600, 0, true));
        // Each loop pass captures its own name, so every lambda builds the function key for its
        // own test.
        for (String name : List.of("world_features", "block_behaviors", "recipes_loot")) {
            event.registerTest(MigrationServerTests.id(name),
                    data -> new FunctionGameTestInstance(ResourceKey.create(Registries.TEST_FUNCTION, MigrationServerTests.id(name)), data),
                    new TestData<>(environment, Identifier.withDefaultNamespace("empty"), 1200, 0, true));
        }
    }

    /**
     * Every listed template must load and report a non-zero size on all three axes, and placing it
     * must succeed. Any failure stops the test with the template id in the message.
     */
    private static void templates(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        StructureTemplateManager manager = level.getStructureManager();
        // Only files in the mod namespace ending in .nbt under the structure folder are kept, so
        // other packs' templates are never placed.
        Map<Identifier, Resource> resources = level.getServer().getResourceManager()
                .listResources("structure", id -> id.getNamespace().equals("hp_end_expansion") && id.getPath().endsWith(".nbt"));
        helper.assertTrue(!resources.isEmpty(), "Mod structure resources missing");
        // Every template is placed at the same spot, 64 blocks in on x and z and 12 up from the
        // test origin, so later templates overwrite earlier ones.
        BlockPos pos = helper.absolutePos(new BlockPos(64, 12, 64));
        int placed = 0;
        for (Identifier file : resources.keySet()) {
            // The resource path is turned into a template id by cutting the leading "structure/"
            // and the four-character ".nbt" suffix; for example "structure/ruin/hall.nbt" becomes
            // "ruin/hall" in the same namespace.
            Identifier id = file.withPath(file.getPath().substring("structure/".length(), file.getPath().length() - 4));
            // orElseThrow fails the test if the manager cannot load a file that the resource
            // listing found.
            StructureTemplate template = manager.get(id).orElseThrow();
            helper.assertTrue(template.getSize().getX() > 0 && template.getSize().getY() > 0 && template.getSize().getZ() > 0, "Empty structure: " + id);
            // A new generator with the same seed is made for each template, so one placement's
            // randomness does not depend on how many templates came before it.
            RandomSource random = RandomSource.create(312L);
            // The bounding box runs from pos to pos plus the template size, so placement is
            // clipped to the template's own footprint; flag 2 sends changes to clients without
            // neighbour updates.
            StructurePlaceSettings settings = new StructurePlaceSettings().setBoundingBox(BoundingBox.fromCorners(pos, pos.offset(template.getSize())));
            helper.assertTrue(template.placeInWorld(level, pos, pos, settings, random, 2), "Structure placement failed: " + id);
            placed++;
        }
        MigrationServerTests.passed(helper, "Structure template load and actual placement: count=" + placed);
    }

    /**
     * Has two phases. First it checks that the End's real biome source can pick both mod biomes
     * away from the centre but not at the origin. Then it runs each Starwreck and Tidelight
     * configured feature on its own patch of forced biome and End stone.
     */
    private static void features(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        var biomes = level.registryAccess().lookupOrThrow(Registries.BIOME);
        ServerChunkCache source = level.getServer().getLevel(Level.END).getChunkSource();
        BiomeSource biomeSource = source.getGenerator().getBiomeSource();
        int star = 0;
        int tide = 0;
        // Samples a 56 by 56 grid, from 4096 up to 32256 in 512-block steps on each axis, for 3136
        // samples. Block coordinates are shifted right by 2 to get quart coordinates, so x = 4096
        // becomes 1024, and quart y 16 is block height 64.
        for (int x = 4096; x < 32768; x += 512) {
            for (int z = 4096; z < 32768; z += 512) {
                var biome = biomeSource.getNoiseBiome(x >> 2, 16, z >> 2, source.randomState().sampler());
                if (biome.is(StarwreckWorldgen.BIOME)) star++;
                if (biome.is(TidelightWorldgen.BIOME)) tide++;
            }
        }
        helper.assertTrue(star > 0 && tide > 0, "End biome provider did not select both mod biomes");
        // Quart (0, 16, 0) is block (0, 64, 0), the main island, where the Starwreck biome must
        // not appear.
        helper.assertTrue(!biomeSource.getNoiseBiome(0, 16, 0, source.randomState().sampler()).is(StarwreckWorldgen.BIOME),
                "Central End island must remain vanilla");
        int count = 0;
        // Configured features outside the mod namespace, and mod features of other kinds, are
        // skipped and do not raise count.
        for (var entry : level.registryAccess().lookupOrThrow(Registries.CONFIGURED_FEATURE).listElements().toList()) {
            if (!entry.key().identifier().getNamespace().equals("hp_end_expansion")) continue;
            var feature = entry.value();
            if (!(feature.feature() instanceof StarwreckFeature) && !(feature.feature() instanceof TidelightFeature)) continue;
            boolean reef = feature.feature() instanceof TidelightFeature;
            // Tidelight features get the Tidelight biome and Starwreck features the Starwreck
            // biome, so each feature runs in the biome it belongs to.
            var biome = biomes.getOrThrow(reef ? TidelightWorldgen.BIOME : StarwreckWorldgen.BIOME);
            // Each feature gets its own site 64 blocks further east. For example, count = 2 gives
            // baseX = 1152, which is chunk 72, so chunks 71 to 73 on x and 63 to 65 on z are
            // rewritten.
            int baseX = 1024 + count * 64;
            int baseZ = 1024;
            for (int cx = (baseX >> 4) - 1; cx <= (baseX >> 4) + 1; cx++) {
                for (int cz = (baseZ >> 4) - 1; cz <= (baseZ >> 4) + 1; cz++) {
                    var chunk = level.getChunk(cx, cz);
                    // The sampler lambda ignores its coordinates, so every biome cell in the nine
                    // chunks becomes the chosen biome. markUnsaved then flags each chunk as
                    // changed.
                    chunk.fillBiomesFromNoise((qx, qy, qz, sampler) -> biome, level.getChunkSource().randomState().sampler());
                    chunk.markUnsaved();
                }
            }
            // Solid End stone ground around the feature origin.
            for (int x = baseX - 16; x < baseX + 32; x++) {
                for (int z = baseZ - 16; z < baseZ + 32; z++) {
                    for (int y = 36; y <= 64; y++) {
                        level.setBlock(new BlockPos(x, y, z), Blocks.END_STONE.defaultBlockState(), 2);
                    }
                }
            }
            BlockPos origin = new BlockPos(baseX, 64, baseZ);
            // Seed 231 fixes the feature's random choices; the origin sits on the top layer of the
            // filled stone.
            boolean placed = feature.place(level, level.getChunkSource().getGenerator(), RandomSource.create(231L), origin);
            // Only features whose settings kind is "surface" must report success and must change
            // the origin block. Other kinds are run and logged but may return false.
            if (feature.config() instanceof StarwreckFeature.Settings settings && settings.kind().equals("surface")) {
                helper.assertTrue(placed, "Starwreck surface placement failed");
                helper.assertTrue(!level.getBlockState(origin).is(Blocks.END_STONE), "Starwreck surface did not replace stone");
            }
            if (feature.config() instanceof TidelightFeature.Settings settings && settings.kind().equals("surface")) {
                helper.assertTrue(placed, "Tidelight surface placement failed");
                helper.assertTrue(!level.getBlockState(origin).is(Blocks.END_STONE), "Tidelight surface did not replace stone");
            }
            LogUtils.getLogger().info("Configured feature executed: id={}, placed={}", entry.key().identifier(), placed);
            count++;
        }
        // The test needs at least 10 Starwreck or Tidelight configured features, counted as the
        // loop ran them.
        helper.assertTrue(count >= 10, "Configured feature coverage incomplete");
        MigrationServerTests.passed(helper, "End biome sampling and configured terrain features: count=" + count + ", star=" + star + ", tide=" + tide);
    }

    /**
     * Every check happens at one spot four blocks east of the player, which is overwritten between
     * checks. Each case sets up the blocks, then runs the block's own bone meal or survival logic
     * and reads the world back.
     */
    private static void blocks(GameTestHelper helper) {
        Player player = MigrationServerTests.player(helper);
        ServerLevel level = helper.getLevel();
        BlockPos pos = BlockPos.containing(player.position()).offset(4, 0, 0);
        // Star moss is placed just east of the stone before the bone meal target check and
        // conversion.
        level.setBlock(pos, org.hp.hp_end_expansion.registry.ModStarwreck.STARWRECK_STONE.get().defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(pos.east(), org.hp.hp_end_expansion.registry.ModStarwreck.STAR_MOSS.get().defaultBlockState(), Block.UPDATE_ALL);
        BonemealableBlock stone = (BonemealableBlock) org.hp.hp_end_expansion.registry.ModStarwreck.STARWRECK_STONE.get();
        helper.assertTrue(stone.isValidBonemealTarget(level, pos, level.getBlockState(pos)), "Starwreck bone meal target");
        stone.performBonemeal(level, RandomSource.create(12L), pos, level.getBlockState(pos));
        helper.assertTrue(level.getBlockState(pos).is(org.hp.hp_end_expansion.registry.ModStarwreck.STAR_MOSS.get()), "Starwreck bone meal conversion");
        // pos now holds star moss after the conversion, so this asks whether an emberbloom can
        // stand on moss.
        helper.assertTrue(((EmberbloomBlock) org.hp.hp_end_expansion.registry.ModStarwreck.EMBERBLOOM.get()).defaultBlockState().canSurvive(level, pos.above()), "Emberbloom moss support");
        // Same pattern for the reef blocks: reefstone at pos with glowkelp reefstone beside it,
        // then bone meal must turn pos into glowkelp reefstone.
        level.setBlock(pos, org.hp.hp_end_expansion.registry.ModTidelight.REEFSTONE.get().defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(pos.east(), org.hp.hp_end_expansion.registry.ModTidelight.GLOWKELP_REEFSTONE.get().defaultBlockState(), Block.UPDATE_ALL);
        ((BonemealableBlock) org.hp.hp_end_expansion.registry.ModTidelight.REEFSTONE.get()).performBonemeal(level, RandomSource.create(12L), pos, level.getBlockState(pos));
        helper.assertTrue(level.getBlockState(pos).is(org.hp.hp_end_expansion.registry.ModTidelight.GLOWKELP_REEFSTONE.get()), "Reef bone meal conversion");
        helper.assertTrue(org.hp.hp_end_expansion.registry.ModTidelight.TIDE_WHISKERS.get().defaultBlockState().canSurvive(level, pos.above()), "Tide grass reef support");
        // With pearl sand at pos, tide whiskers must be refused while a lantern anemone must be
        // allowed.
        level.setBlock(pos, org.hp.hp_end_expansion.registry.ModTidelight.PEARL_SAND.get().defaultBlockState(), Block.UPDATE_ALL);
        helper.assertTrue(!org.hp.hp_end_expansion.registry.ModTidelight.TIDE_WHISKERS.get().defaultBlockState().canSurvive(level, pos.above()), "Tide grass rejects sand");
        helper.assertTrue(org.hp.hp_end_expansion.registry.ModTidelight.LANTERN_ANEMONE.get().defaultBlockState().canSurvive(level, pos.above()), "Anemone sand support");

        // Reefstone is placed 16 blocks up, clear of the ground checks, and the kelp head hangs
        // directly below it.
        BlockPos support = pos.above(16);
        level.setBlock(support, org.hp.hp_end_expansion.registry.ModTidelight.REEFSTONE.get().defaultBlockState(), Block.UPDATE_ALL);
        BlockPos head = support.below();
        var kelp = org.hp.hp_end_expansion.registry.ModTidelight.HANGING_GLOWKELP.get();
        level.setBlock(head, kelp.defaultBlockState(), Block.UPDATE_ALL);
        kelp.performBonemeal(level, RandomSource.create(12L), head, level.getBlockState(head));
        helper.assertTrue(level.getBlockState(head).getValue(org.hp.hp_end_expansion.block.tidelight.HangingGlowkelpBlock.POD), "Kelp bone meal pod");
        // Simulates the player using an empty hand on the kelp head from below. The pod flag must
        // then be cleared and a glowkelp pod item must appear within 2 blocks of the head.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(head), net.minecraft.core.Direction.DOWN, head, false);
        level.getBlockState(head).useWithoutItem(level, player, hit);
        helper.assertTrue(!level.getBlockState(head).getValue(org.hp.hp_end_expansion.block.tidelight.HangingGlowkelpBlock.POD),
                "Kelp pod harvesting");
        helper.assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(head).inflate(2), item -> item.getItem().is(org.hp.hp_end_expansion.registry.ModTidelight.GLOWKELP_POD.get())).size() > 0,
                "Kelp pod drop");
        // Builds a 12-block hanging column under the support with UPDATE_CLIENTS, which skips
        // neighbour updates. This overwrites the head used above.
        for (int i = 1; i <= 12; i++) {
            level.setBlock(support.below(i), org.hp.hp_end_expansion.registry.ModTidelight.HANGING_GLOWKELP_PLANT.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        BlockPos last = support.below(12);
        // The lowest column block, 12 below the support, becomes a head with a pod. Bone meal must
        // then be refused on it, which is the length limit under test.
        level.setBlock(last, kelp.defaultBlockState().setValue(org.hp.hp_end_expansion.block.tidelight.HangingGlowkelpBlock.POD, true), Block.UPDATE_CLIENTS);
        helper.assertTrue(!kelp.isValidBonemealTarget(level, last, level.getBlockState(last)), "Kelp twelve block growth limit");
        MigrationServerTests.passed(helper, "Bone meal conversions, plant support, glowkelp pod harvest and length limit");
    }

    /**
     * Turns an ingredient into a one-item stack of the first item it accepts; an ingredient that
     * accepts no items throws.
     */
    private static ItemStack ingredient(net.minecraft.world.item.crafting.Ingredient ingredient) {
        return new ItemStack(ingredient.items().findFirst().orElseThrow().value());
    }

    /**
     * Builds an input from each mod recipe's own ingredients, asserts the recipe matches it, and
     * checks the assembled result is not empty. It then rolls every mod loot table with only the
     * context parameters that table allows.
     */
    private static void recipesLoot(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        Player player = MigrationServerTests.player(helper);
        int assembled = 0;
        for (RecipeHolder<?> holder : level.getServer().getRecipeManager().getRecipes()) {
            if (!holder.id().identifier().getNamespace().equals("hp_end_expansion")) continue;
            Recipe<?> recipe = holder.value();
            ItemStack result;
            if (recipe instanceof ShapedRecipe shaped) {
                // Shaped ingredients are optional per slot. Empty slots become empty stacks, and
                // the grid is sized to the recipe's own width and height.
                java.util.List<ItemStack> items = shaped.getIngredients().stream().map(ingredient -> ingredient.map(MigrationWorldTests::ingredient).orElse(ItemStack.EMPTY)).toList();
                CraftingInput input = CraftingInput.of(shaped.getWidth(), shaped.getHeight(), items);
                helper.assertTrue(shaped.matches(input, level), "Shaped recipe match: " + holder.id());
                result = shaped.assemble(input);
            } else if (recipe instanceof ShapelessRecipe shapeless) {
                java.util.ArrayList<ItemStack> items = new java.util.ArrayList<>();
                shapeless.placementInfo().ingredients().forEach(ingredient -> items.add(ingredient(ingredient)));
                while (items.size() < 9) items.add(ItemStack.EMPTY);
                CraftingInput input = CraftingInput.of(3, 3, items);
                helper.assertTrue(shapeless.matches(input, level), "Shapeless recipe match: " + holder.id());
                result = shapeless.assemble(input);
            } else if (recipe instanceof SingleItemRecipe single) {
                SingleRecipeInput input = new SingleRecipeInput(ingredient(single.input()));
                helper.assertTrue(single.matches(input, level), "Stonecutting recipe match: " + holder.id());
                result = single.assemble(input);
            } else {
                // Any other recipe type in the mod namespace ends the test with an exception
                // rather than being skipped.
                throw new IllegalStateException("Uncovered recipe type: " + holder.id());
            }
            helper.assertTrue(!result.isEmpty(), "Empty recipe result: " + holder.id());
            assembled++;
        }
        // The total must be exactly 38, so adding or removing a mod recipe means updating this
        // number and the message on the last line.
        helper.assertValueEqual(assembled, 38, "Assembled recipes");

        int loot = 0;
        HolderLookup.RegistryLookup<LootTable> tables = level.getServer().reloadableRegistries().lookup().lookupOrThrow(Registries.LOOT_TABLE);
        for (var entry : tables.listElements().toList()) {
            if (!entry.key().identifier().getNamespace().equals("hp_end_expansion")) continue;
            var table = entry.value();
            Set<ContextKey<?>> keys = table.getParamSet().allowed();
            LootParams.Builder params = new LootParams.Builder(level);
            String name = entry.key().identifier().getPath();
            // Drops everything up to the first slash. "entities/x" gives "x", "blocks/a/b" gives
            // "a/b", and a path with no slash is kept whole, since indexOf returns -1.
            String simple = name.substring(name.indexOf('/') + 1);
            // An entity or block registered under that name in the mod namespace is used for the
            // table's context; otherwise a cow and plain stone stand in. The mob is created even
            // when the table does not use it.
            Entity mob = BuiltInRegistries.ENTITY_TYPE.get(MigrationServerTests.id(simple)).map(Holder::value)
                    .orElse(EntityType.COW).create(level, EntitySpawnReason.COMMAND);
            Block block = BuiltInRegistries.BLOCK.get(MigrationServerTests.id(simple)).map(Holder::value).orElse(Blocks.STONE);
            // Each parameter is added only when the table's parameter set allows it. create then
            // builds the context against that same set.
            if (keys.contains(LootContextParams.ORIGIN)) params.withParameter(LootContextParams.ORIGIN, player.position());
            if (keys.contains(LootContextParams.THIS_ENTITY)) params.withParameter(LootContextParams.THIS_ENTITY, mob);
            if (keys.contains(LootContextParams.BLOCK_STATE)) params.withParameter(LootContextParams.BLOCK_STATE, block.defaultBlockState());
            if (keys.contains(LootContextParams.TOOL)) params.withParameter(LootContextParams.TOOL, new ItemStack(Items.DIAMOND_PICKAXE));
            if (keys.contains(LootContextParams.DAMAGE_SOURCE)) params.withParameter(LootContextParams.DAMAGE_SOURCE, level.damageSources().playerAttack(player));
            if (keys.contains(LootContextParams.LAST_DAMAGE_PLAYER)) params.withParameter(LootContextParams.LAST_DAMAGE_PLAYER, player);
            if (keys.contains(LootContextParams.ATTACKING_ENTITY)) params.withParameter(LootContextParams.ATTACKING_ENTITY, player);
            if (keys.contains(LootContextParams.DIRECT_ATTACKING_ENTITY)) params.withParameter(LootContextParams.DIRECT_ATTACKING_ENTITY, player);
            // Seed 1234 fixes the roll. Each returned stack must be non-empty, while an empty drop
            // list still passes.
            ObjectArrayList<ItemStack> drops = table.getRandomItems(params.create(table.getParamSet()), 1234L);
            for (ItemStack drop : drops) helper.assertTrue(!drop.isEmpty() && drop.getCount() > 0, "Invalid loot result: " + entry.key());
            loot++;
        }
        // The total must be exactly 59 mod loot tables, kept in step with the message below.
        helper.assertValueEqual(loot, 59, "Executed loot tables");
        MigrationServerTests.passed(helper, "38 actual recipe matches/assemblies and 59 loot table executions");
    }
}
