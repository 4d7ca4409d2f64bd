// Stand-in for Minecraft 26.1's net.minecraft.world.level.storage.TagValueOutput: writes into a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public final class TagValueOutput implements ValueOutput {
    private final CompoundTag tag = new CompoundTag();

    public static TagValueOutput createWithoutContext(ProblemReporter reporter) {
        // The reporter is ignored, unlike Minecraft, which records write problems in it.
        return new TagValueOutput();
    }

    public CompoundTag buildResult() { return tag; }
    @Override public void putBoolean(String key, boolean value) { tag.putBoolean(key, value); }
    @Override public void putFloat(String key, float value) { tag.putFloat(key, value); }
    @Override public void putDouble(String key, double value) { tag.putDouble(key, value); }
}
