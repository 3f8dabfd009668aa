// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.storage;

import java.util.*;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Keeps saved data in memory maps rather than in files as Minecraft does; saveAll and load move
 * the tags in and out.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> stored = new HashMap<>();
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(HolderLookup.Provider registries) { this.registries = registries; }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) this.cache.computeIfAbsent(name, key -> this.stored.containsKey(key)
                ? factory.deserializer().apply(this.stored.get(key), this.registries)
                : factory.constructor().get());
    }

    public Map<String, CompoundTag> saveAll() {
        this.cache.forEach((name, data) -> {
            if (data.isDirty()) {
                this.stored.put(name, data.save(new CompoundTag(), this.registries));
                data.setDirty(false);
            }
        });
        return new HashMap<>(this.stored);
    }

    public void load(Map<String, CompoundTag> tags) {
        this.cache.clear();
        this.stored.clear();
        this.stored.putAll(tags);
    }
}
