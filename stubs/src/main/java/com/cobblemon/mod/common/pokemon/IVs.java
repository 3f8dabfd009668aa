// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.pokemon;

public class IVs extends PokemonStats {
    public static final int MAX_VALUE = 31;
}
