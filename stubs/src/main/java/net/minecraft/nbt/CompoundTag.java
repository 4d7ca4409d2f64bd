// Stand-in for Minecraft 26.1's net.minecraft.nbt.CompoundTag: a keyed map of plain values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putDouble(String key, double value) { values.put(key, value); }
    public boolean getBooleanOr(String key, boolean fallback) { return values.get(key) instanceof Boolean b ? b : fallback; }
    /**
     * These getters need the exact boxed type, so putFloat then getIntOr gives the fallback,
     * unlike Minecraft, which converts between numeric tags.
     */
    public int getIntOr(String key, int fallback) { return values.get(key) instanceof Integer i ? i : fallback; }
    public float getFloatOr(String key, float fallback) { return values.get(key) instanceof Float f ? f : fallback; }
    public double getDoubleOr(String key, double fallback) { return values.get(key) instanceof Double d ? d : fallback; }
    public boolean contains(String key) { return values.containsKey(key); }

    @Override public String toString() { return values.toString(); }
}
