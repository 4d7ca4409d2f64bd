// Stand-in for Minecraft 26.1's net.minecraft.world.level.block.Block: solid or not.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;
    private final BlockState defaultState;

    /**
     * Takes only a solidity flag, where Minecraft's Block takes properties.
     */
    public Block(boolean solid) {
        this.defaultState = new BlockState(solid);
    }

    public BlockState defaultBlockState() { return defaultState; }
}
