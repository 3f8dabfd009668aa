// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import java.util.Locale;

public class PokemonProperties {
    public static final Companion Companion = new Companion();
    private String species;

    public String getSpecies() { return this.species; }
    public PokemonEntity createEntity(Level world) { return new PokemonEntity(world, create()); }

    public Pokemon create() {
        final Pokemon pokemon = new Pokemon();
        if (this.species != null) {
            pokemon.setSpecies(PokemonSpecies.INSTANCE.getByIdentifier(ResourceLocation.parse(this.species.contains(":") ? this.species : "cobblemon:" + this.species)));
        }
        return pokemon;
    }

    public static final class Companion {
        public PokemonProperties parse(String string) {
            final PokemonProperties properties = new PokemonProperties();
            // Keeps only the first word, lowercased, as the species and drops every other
            // property, unlike Cobblemon's parser.
            properties.species = string.trim().split(" ")[0].toLowerCase(Locale.ROOT);
            return properties;
        }
    }
}
