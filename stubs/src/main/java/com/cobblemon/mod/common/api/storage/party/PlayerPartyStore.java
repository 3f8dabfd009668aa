// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.*;

public class PlayerPartyStore implements Iterable<Pokemon> {
    private final List<Pokemon> pokemon = new ArrayList<>();

    /**
     * No six-slot cap here: add always appends.
     */
    public boolean add(Pokemon pokemon) { return this.pokemon.add(pokemon); }
    @Override
    public Iterator<Pokemon> iterator() { return this.pokemon.iterator(); }
}
