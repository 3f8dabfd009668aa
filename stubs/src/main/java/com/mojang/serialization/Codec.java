// Stand-in for DataFixerUpper: not the real code.
package com.mojang.serialization;

import java.util.function.Supplier;

public interface Codec<A> {
    /**
     * Returns a do-nothing codec.
     */
    static <A> Codec<A> unit(Supplier<A> value) { return new Codec<>() { }; }
    default MapCodec<A> fieldOf(String name) { return new MapCodec<>() { }; }
}
