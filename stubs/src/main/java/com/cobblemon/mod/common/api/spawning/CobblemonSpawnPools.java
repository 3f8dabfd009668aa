// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.conditional.RegistryLikeIdentifierCondition;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.condition.BasicSpawningCondition;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.google.gson.JsonElement;
import net.minecraft.resources.ResourceLocation;

import java.util.HashSet;

public final class CobblemonSpawnPools {
    public static SpawnPool WORLD_SPAWN_POOL = load();

    private static SpawnPool load() {
        final SpawnPool pool = new SpawnPool();
        // Built once at class load from bundled lines of species, weight and exact biome ids, not
        // from Cobblemon's spawn data files.
        for (JsonElement entry : Cobblemon.standInData().getAsJsonArray("spawns")) {
            final String[] fields = entry.getAsString().split(" ");
            final PokemonSpawnDetail detail = new PokemonSpawnDetail();
            final BasicSpawningCondition condition = new BasicSpawningCondition();
            detail.setPokemon(PokemonProperties.Companion.parse(fields[0]));
            detail.setWeight(Float.parseFloat(fields[1]));
            condition.setBiomes(new HashSet<>());
            for (int i = 2; i < fields.length; i++) {
                condition.getBiomes().add(new RegistryLikeIdentifierCondition<>(ResourceLocation.parse(fields[i])));
            }
            detail.getConditions().add(condition);
            pool.getDetails().add(detail);
        }
        return pool;
    }
}
