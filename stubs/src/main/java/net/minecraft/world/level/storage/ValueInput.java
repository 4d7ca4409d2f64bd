// Stand-in for Minecraft 26.1's net.minecraft.world.level.storage.ValueInput.
package net.minecraft.world.level.storage;

public interface ValueInput {
    boolean getBooleanOr(String key, boolean fallback);
    float getFloatOr(String key, float fallback);
    double getDoubleOr(String key, double fallback);
}
