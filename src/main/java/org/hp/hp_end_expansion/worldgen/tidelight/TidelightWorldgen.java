/*
 * Holds the resource key naming the Tidelight reef biome, so code can look the biome up or compare
 * against it without holding a registry entry.
 */
package org.hp.hp_end_expansion.worldgen.tidelight;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public final class TidelightWorldgen {
    public static final ResourceKey<Biome> BIOME =
            ResourceKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("hp_end_expansion", "tidelight_reef"));

    private TidelightWorldgen() {
    }
}
