// Stand-in for NeoForge's net.neoforged.fml.ModList: the mods the loader has loaded.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }
    public void forEachModContainer(BiConsumer<String, ModContainer> action) { mods.forEach(action); }

    void add(ModContainer container) { mods.put(container.getModId(), container); }
}
