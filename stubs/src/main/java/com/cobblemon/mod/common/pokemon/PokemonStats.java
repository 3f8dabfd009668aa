// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;

import java.util.*;

public abstract class PokemonStats {
    private final Map<Stat, Integer> stats = new HashMap<>();

    public Integer get(Stat stat) { return this.stats.get(stat); }
    public void set(Stat stat, int value) { this.stats.put(stat, value); }
}
