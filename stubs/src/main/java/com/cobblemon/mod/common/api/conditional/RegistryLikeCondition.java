// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.conditional;

import net.minecraft.core.Registry;

public interface RegistryLikeCondition<T> {
    boolean fits(T t, Registry<T> registry);
}
