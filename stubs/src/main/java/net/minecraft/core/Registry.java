// Stand-in for Minecraft: not the real code.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;

public interface Registry<T> extends Iterable<T> {
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation name, T value) { return register(registry, ResourceKey.create(registry.key(), name), value); }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((MappedRegistry<V>) registry).register(key, value);
        return value;
    }

    ResourceKey<? extends Registry<T>> key();

    ResourceLocation getKey(T value);

    T get(ResourceLocation name);

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    boolean containsKey(ResourceLocation name);

    Set<ResourceLocation> keySet();
}
