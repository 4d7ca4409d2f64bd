// Stand-in for DataFixerUpper's com.mojang.serialization.Codec: a marker for a component's saved form. It encodes nothing.
package com.mojang.serialization;

import java.util.List;

public interface Codec<A> {
    default Codec<List<A>> listOf() {
        return new Codec<>() {};
    }
}
