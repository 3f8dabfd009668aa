// Stand-in for NeoForge: not the real code.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public T get() { return (T) ((Registry<R>) BuiltInRegistries.byKey(key.registryKey())).getHolder(key).orElseThrow().value(); }
}
