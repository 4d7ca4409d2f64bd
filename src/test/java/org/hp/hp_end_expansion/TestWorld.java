/*
 * Builds a fresh game world for each test. It loads the mod, creates a server level of the given
 * dimension and biome, floors it with stone and adds a survival player. It then points the
 * client's level and player at that world, so client code reads the same state. Tests advance the
 * world with tick. The two static helpers preload a tide crossbow with arrows and read an item's
 * tooltip as plain strings.
 */
package org.hp.hp_end_expansion;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;

import org.hp.hp_end_expansion.registry.ModTidelight;

/** The mod loaded once through the stand-in loader, and a fresh stone-floored level with a survival player as the client's. */
public final class TestWorld {
    public final ServerLevel level;
    public final ServerPlayer player;

    public TestWorld() {
        this(Level.OVERWORLD, Biomes.PLAINS);
    }

    /**
     * Each construction replaces the client's level, player and screen, so the world built last is
     * the one client-side code sees.
     */
    public TestWorld(ResourceKey<Level> dimension, ResourceKey<Biome> biome) {
        ModLoader.load();
        level = new ServerLevel(dimension, biome);
        // Lays a 41 by 41 stone floor at y 0, from -20 to 20 on both x and z, so entities placed
        // at y 1 inside that square stand on solid ground.
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
            }
        }
        player = new ServerPlayer(level, GameType.SURVIVAL);
        // Centres the player on the floor block at the origin, standing on its top face at y 1.
        player.snapTo(0.5, 1.0, 0.5);
        level.addFreshEntity(player);
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel(level);
        client.player = player;
        // No screen is open on the client after setup.
        client.screen = null;
    }

    /**
     * Advances only the server level, once per tick; zero or a negative count runs nothing.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }

    /** Loads {@code rounds} arrows into a tide crossbow: one in the chamber, the rest in reserve. */
    public static void charge(ItemStack stack, int rounds) {
        ChargedProjectiles round = ChargedProjectiles.ofNonEmpty(List.of(new ItemStack(Items.ARROW)));
        // With rounds 3 the chamber holds one arrow and the reserve two copies of it. With 0 or
        // fewer the chamber is empty, and the reserve is an empty list, because max clamps rounds
        // - 1 at zero.
        stack.set(DataComponents.CHARGED_PROJECTILES, rounds > 0 ? round : ChargedProjectiles.EMPTY);
        stack.set(ModTidelight.CROSSBOW_RESERVE.get(), Collections.nCopies(Math.max(0, rounds - 1), round));
    }

    /**
     * Uses an empty tooltip context, no player and the normal rather than advanced flag, then
     * flattens each line to its plain string so tests can compare text.
     */
    public static List<String> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }
}
