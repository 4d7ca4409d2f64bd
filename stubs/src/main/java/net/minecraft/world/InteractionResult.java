// Stand-in for Minecraft 26.1's net.minecraft.world.InteractionResult: the outcomes of using an item.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, FAIL, PASS
}
