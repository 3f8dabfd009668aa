// Stand-in for Minecraft: not the real code.
package net.minecraft.core;

import java.util.Objects;
import net.minecraft.resources.*;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    public T get(ResourceLocation name) { return super.get(containsKey(name) ? name : defaultKey); }
    public ResourceLocation getKey(T value) { return Objects.requireNonNullElse(super.getKey(value), defaultKey); }
}
