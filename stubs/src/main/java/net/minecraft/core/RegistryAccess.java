// Stand-in for Minecraft: not the real code.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key);

    /**
     * Every tag lookup finds nothing here, whatever tags exist.
     */
    default <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) { return tag -> Optional.empty(); }

    static RegistryAccess fromBuiltIn() {
        return new RegistryAccess() {
            public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) { return (Registry<E>) BuiltInRegistries.byKey(key); }
        };
    }
}
