// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.conditional.RegistryLikeCondition;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import net.minecraft.world.level.biome.Biome;

import java.util.Set;

public abstract class SpawningCondition<T extends SpawningContext> {
    private Set<RegistryLikeCondition<Biome>> biomes;

    public Set<RegistryLikeCondition<Biome>> getBiomes() { return this.biomes; }
    public void setBiomes(Set<RegistryLikeCondition<Biome>> biomes) { this.biomes = biomes; }
}
