// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonElement;
import net.minecraft.resources.ResourceLocation;

import java.util.*;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    private final Map<ResourceLocation, Species> species = new HashMap<>();

    private PokemonSpecies() {
        // Loads species from bundled JSON lines, not from Cobblemon's species data.
        for (JsonElement entry : Cobblemon.standInData().getAsJsonArray("species")) {
            final String[] fields = entry.getAsString().split(" ");
            final String[] types = fields[1].split("/");
            register(new Species(fields[0], ElementalTypes.INSTANCE.get(types[0]), types.length > 1 ? ElementalTypes.INSTANCE.get(types[1]) : null, Set.of(fields[2].split("/"))));
        }
    }

    public Species getByIdentifier(ResourceLocation identifier) { return this.species.get(identifier); }
    public void register(Species species) { this.species.put(species.getResourceIdentifier(), species); }
}
