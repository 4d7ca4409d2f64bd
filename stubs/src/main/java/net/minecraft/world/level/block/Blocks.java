// Stand-in for Minecraft 26.1's net.minecraft.world.level.block.Blocks: air and one solid block.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(false);
    public static final Block STONE = new Block(true);

    private Blocks() {}
}
