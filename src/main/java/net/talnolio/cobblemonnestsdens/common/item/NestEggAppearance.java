/*
 * Maps Pokémon types to egg looks. Each constant supplies a custom model data number and a
 * lowercase model suffix, and type lookup compares a type's lowercased name against those
 * suffixes.
 */
package net.talnolio.cobblemonnestsdens.common.item;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Locale;

/**
 * One egg look per Pokémon type. The order matches the treats' registration order.
 */
public enum NestEggAppearance {
    NORMAL,
    FIRE,
    WATER,
    ELECTRIC,
    GRASS,
    ICE,
    FIGHTING,
    POISON,
    GROUND,
    FLYING,
    PSYCHIC,
    BUG,
    ROCK,
    GHOST,
    DRAGON,
    DARK,
    STEEL,
    FAIRY;

    /**
     * Custom model data starts at 1, so 0 stays the plain egg model.
     */
    public int modelData() {
        // NORMAL gives 1 and FAIRY gives 18, so reordering or inserting constants changes the
        // model every saved egg shows.
        return ordinal() + 1;
    }

    public String modelSuffix() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * A missing or unknown type gives NORMAL.
     */
    public static NestEggAppearance fromType(ElementalType type) {
        if (type != null) {
            for (NestEggAppearance appearance : values()) {
                // Both sides are lowercased, so a type named "Fire" matches FIRE.
                if (appearance.modelSuffix().equals(type.getName().toLowerCase(Locale.ROOT))) {
                    return appearance;
                }
            }
        }
        return NORMAL;
    }

    public static NestEggAppearance fromSpecies(Species species) {
        // Only the primary type decides the look, so a secondary type never shows.
        return fromType(species.getPrimaryType());
    }
}
