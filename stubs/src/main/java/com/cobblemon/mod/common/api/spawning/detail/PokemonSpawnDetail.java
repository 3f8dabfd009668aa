// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;

public class PokemonSpawnDetail extends SpawnDetail {
    private PokemonProperties pokemon = new PokemonProperties();

    public PokemonProperties getPokemon() { return this.pokemon; }
    public void setPokemon(PokemonProperties pokemon) { this.pokemon = pokemon; }
}
