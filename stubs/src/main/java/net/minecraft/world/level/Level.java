// Stand-in for Minecraft 26.1's net.minecraft.world.level.Level: blocks, entities, one biome (a fixed biome
// source), game time, ray clipping and box queries. A client level shares its integrated server's storage.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
    public static final ResourceKey<Level> END = dimension("the_end");
    private final ResourceKey<Level> dimension;
    private final Holder<Biome> biome;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks;
    protected final List<Entity> entities;
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, ResourceKey<Biome> biome) {
        this.dimension = dimension;
        this.biome = new Holder.Reference<>(biome, new Biome(), Set.of());
        this.clientSide = false;
        this.blocks = new HashMap<>();
        this.entities = new ArrayList<>();
    }

    /** A client view of {@code integrated}: the same blocks, biome and entities. */
    protected Level(Level integrated) {
        this.dimension = integrated.dimension;
        this.biome = integrated.biome;
        this.clientSide = true;
        this.blocks = integrated.blocks;
        this.entities = integrated.entities;
    }

    private static ResourceKey<Level> dimension(String name) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name));
    }

    public boolean isClientSide() { return clientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public long getGameTime() { return gameTime; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return damageSources; }
    public Holder<Biome> getBiome(BlockPos pos) { return biome; }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    /**
     * The flags are ignored and no neighbours are updated, unlike Minecraft; the result is always
     * true.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    /**
     * Sounds, entity events and particles do nothing in this stub, whereas Minecraft plays or
     * sends them.
     */
    public void playSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void broadcastEntityEvent(Entity entity, byte event) {}
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xd, double yd, double zd) {}

    /**
     * Always accepts and never checks for an entity already in the list, unlike Minecraft.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public List<Entity> getEntities(@Nullable Entity except, AABB box) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<? extends Player> players() {
        return entities.stream().filter(e -> e instanceof Player && !e.isRemoved()).map(Player.class::cast).toList();
    }

    /** The boxes of the solid blocks that touch {@code box}. */
    public List<AABB> getBlockCollisions(AABB box) {
        List<AABB> found = new ArrayList<>();
        blocks.forEach((pos, state) -> {
            AABB block = new AABB(pos);
            if (!state.getCollisionShape(this, pos).isEmpty() && block.inflate(1.0E-7D).intersects(box)) found.add(block);
        });
        return found;
    }

    /** The first solid block face on the segment, or a miss at its end. */
    public BlockHitResult clip(ClipContext context) {
        // The block and fluid modes of the context are not consulted here, unlike Minecraft.
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        AABB span = new AABB(from, to).inflate(1.0D);
        BlockHitResult nearest = null;
        for (Map.Entry<BlockPos, BlockState> block : blocks.entrySet()) {
            BlockPos pos = block.getKey();
            if (block.getValue().getCollisionShape(this, pos).isEmpty() || !new AABB(pos).intersects(span)) {
                continue;
            }
            BlockHitResult hit = AABB.clip(List.of(new AABB(pos)), from, to, pos);
            if (hit != null && (nearest == null || from.distanceToSqr(hit.getLocation()) < from.distanceToSqr(nearest.getLocation()))) {
                nearest = hit;
            }
        }
        if (nearest != null) {
            return nearest;
        }
        // A miss always faces UP here; Minecraft derives the direction from the segment.
        return BlockHitResult.miss(to, net.minecraft.core.Direction.UP, BlockPos.containing(to));
    }
}
