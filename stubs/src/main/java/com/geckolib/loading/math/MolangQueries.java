// Stand-in for GeckoLib 5's MolangQueries.
package com.geckolib.loading.math;

public final class MolangQueries {
    private MolangQueries() {}

    public record Actor<T>(T animatable, float partialTick) {}
}
