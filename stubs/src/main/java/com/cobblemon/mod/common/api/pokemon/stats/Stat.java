// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.resources.ResourceLocation;

public interface Stat {
    ResourceLocation getIdentifier();
}
