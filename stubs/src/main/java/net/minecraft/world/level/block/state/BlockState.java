// Stand-in for Minecraft 26.1's net.minecraft.world.level.block.state.BlockState: a full cube when solid.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final boolean solid;

    public BlockState(boolean solid) {
        this.solid = solid;
    }

    /**
     * Any non-solid state counts as air here; in Minecraft only air blocks do.
     */
    public boolean isAir() { return !solid; }
    public VoxelShape getCollisionShape(Level level, BlockPos pos) { return solid ? VoxelShape.BLOCK : VoxelShape.EMPTY; }
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) { return solid; }
}
