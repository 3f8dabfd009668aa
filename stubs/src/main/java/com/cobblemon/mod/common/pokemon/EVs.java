// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.pokemon;

public class EVs extends PokemonStats {
    public static final int MAX_STAT_VALUE = 252;
}
