/*
 * Lists the den habitats with lower-case names for use as a block state property, and maps a biome
 * to one of them by words in its id path.
 */
package net.talnolio.cobblemonnestsdens.common.den;

import net.minecraft.core.Holder;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.biome.Biome;

public enum DenHabitat implements StringRepresentable {
    FOREST("forest"),
    DESERT("desert"),
    MOUNTAIN("mountain"),
    WATER("water"),
    SNOW("snow");

    private final String serialisedName;

    DenHabitat(String serialisedName) {
        this.serialisedName = serialisedName;
    }

    @Override
    public String getSerializedName() {
        return this.serialisedName;
    }

    /**
     * Nest structure blocks are textured per habitat, so the habitat itself is the variant.
     */
    public DenHabitat toNestVariant() {
        return this;
    }

    public DenHabitat toDenNestVariant() {
        return this;
    }

    /**
     * Picks the habitat from words in the biome's id; any biome without one is a forest.
     */
    public static DenHabitat fromBiome(Holder<Biome> biome) {
        // A biome with no registry key matches none of the words below and falls through to
        // FOREST.
        String path = biome.unwrapKey().map(key -> key.location().getPath()).orElse("");
        // Checks run desert, water, snow, then mountain, and the first match wins: frozen_ocean is
        // WATER and snowy_slopes is SNOW, while windswept_hills reaches MOUNTAIN.
        if (path.contains("desert") || path.contains("badlands") || path.contains("savanna")) {
            return DESERT;
        }
        if (path.contains("ocean") || path.contains("river") || path.contains("beach") || path.contains("swamp")) {
            return WATER;
        }
        if (path.contains("snow") || path.contains("frozen") || path.contains("ice")) {
            return SNOW;
        }
        if (path.contains("peak") || path.contains("hill") || path.contains("slope") || path.contains("mountain")) {
            return MOUNTAIN;
        }
        return FOREST;
    }
}
