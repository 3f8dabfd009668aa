// Stand-in for Minecraft: not the real code.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * No freeze check here: Minecraft's registry refuses new entries once frozen, while this one
     * accepts them at any time.
     */
    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        if (byLocation.containsKey(entryKey.location())) {
            throw new IllegalStateException("Adding duplicate key '" + entryKey.location() + "' to registry " + key.location());
        }
        byValue.put(value, entryKey.location());
        Holder.Reference<T> reference = new Holder.Reference<>(entryKey, value);
        byLocation.put(entryKey.location(), reference);
        return reference;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }
    public ResourceLocation getKey(T value) { return byValue.get(value); }
    public T get(ResourceLocation name) { return byLocation.containsKey(name) ? byLocation.get(name).value() : null; }
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entryKey) { return Optional.ofNullable(byLocation.get(entryKey.location())); }
    public boolean containsKey(ResourceLocation name) { return byLocation.containsKey(name); }
    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }
    public Iterator<T> iterator() { return byLocation.values().stream().map(Holder.Reference::value).iterator(); }
}
