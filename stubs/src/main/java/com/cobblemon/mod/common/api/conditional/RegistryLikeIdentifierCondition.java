// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.conditional;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public record RegistryLikeIdentifierCondition<T>(ResourceLocation identifier) implements RegistryLikeCondition<T> {
    @Override
    public boolean fits(T t, Registry<T> registry) { return this.identifier.equals(registry.getKey(t)); }
}
