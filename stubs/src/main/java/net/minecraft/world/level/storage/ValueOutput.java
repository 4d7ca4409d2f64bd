// Stand-in for Minecraft 26.1's net.minecraft.world.level.storage.ValueOutput.
package net.minecraft.world.level.storage;

public interface ValueOutput {
    void putBoolean(String key, boolean value);
    void putFloat(String key, float value);
    void putDouble(String key, double value);
}
