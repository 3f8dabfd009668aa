// Stand-in for DataFixerUpper: not the real code.
package com.mojang.serialization;

import java.util.function.Function;

public abstract class MapCodec<A> {
    /**
     * Ignores both mapping functions.
     */
    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return new MapCodec<>() { }; }
}
