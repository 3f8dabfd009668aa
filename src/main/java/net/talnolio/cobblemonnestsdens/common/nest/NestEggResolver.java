/*
 * Builds the weighted list of species an egg can hold at a position. It walks every Pokémon detail
 * in Cobblemon's world spawn pool and keeps those whose biome conditions fit the biome there,
 * weighting each by the detail's weight. resolve can then, with a given chance, narrow that list
 * to species sharing a treat's type. Either way the result is a NestEggSelection that draws from
 * it.
 */
package net.talnolio.cobblemonnestsdens.common.nest;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;

import net.talnolio.cobblemonnestsdens.common.item.NestEggAppearance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;

import org.jetbrains.annotations.Nullable;

public final class NestEggResolver {
    private NestEggResolver() {
    }

    /**
     * A species matched by several details is added once per detail, so its weights add up in the
     * draw.
     */
    public static NestEggSelection resolveSpawnCandidates(ServerPlayer player, ServerLevel level, BlockPos pos, RandomSource random) {
        final Biome biome = level.getBiome(pos).value();
        final var biomes = level.registryAccess().registryOrThrow(Registries.BIOME);
        final List<NestEggCandidate> candidates = new ArrayList<>();
        for (SpawnDetail detail : CobblemonSpawnPools.WORLD_SPAWN_POOL.getDetails()) {
            // A detail fits when any of its conditions does; no conditions, or no biomes in a condition, fit anywhere.
            if (detail instanceof PokemonSpawnDetail pokemonDetail && (detail.getConditions().isEmpty()
                    || detail.getConditions().stream().anyMatch(condition -> condition.getBiomes() == null || condition.getBiomes().isEmpty()
                    || condition.getBiomes().stream().anyMatch(biomeCondition -> biomeCondition.fits(biome, biomes))))) {
                // A bare species name is in Cobblemon's namespace.
                final String name = pokemonDetail.getPokemon().getSpecies();
                // "pikachu" becomes "cobblemon:pikachu" while "mymod:foo" is kept. A name that
                // fails to parse gives null and is skipped.
                final ResourceLocation id = name == null ? null : ResourceLocation.tryParse(name.contains(":") ? name : "cobblemon:" + name);
                final Species species = id == null ? null : PokemonSpecies.INSTANCE.getByIdentifier(id);
                // Ids that no known species answers are dropped.
                if (species != null) {
                    candidates.add(new NestEggCandidate(species, detail.getWeight()));
                }
            }
        }
        // The list may be empty, and randomSpecies then returns an empty Optional.
        return new NestEggSelection(candidates, random);
    }

    public static NestEggSelection resolve(ServerPlayer player, BlockPos pos, RandomSource random,
            @Nullable NestEggAppearance treatAffinity, float treatAffinityChance) {
        final NestEggSelection selection = resolveSpawnCandidates(player, player.serverLevel(), pos, random);
        // The roll is drawn only when there is an affinity and a positive chance. With chance 0.25
        // a roll below 0.25 biases the pick, and a chance of 1 or more always does.
        if (treatAffinity == null || treatAffinityChance <= 0.0F || random.nextFloat() >= treatAffinityChance) {
            return selection;
        }
        // Matching candidates keep their original weights, so the draw among them stays
        // proportional.
        final List<NestEggCandidate> matching = selection.candidates().stream()
                .filter(candidate -> hasType(candidate.species(), treatAffinity)).toList();
        // When no candidate has the treat's type the pick stays unbiased.
        return matching.isEmpty() ? selection : new NestEggSelection(matching, random);
    }

    private static boolean hasType(Species species, NestEggAppearance affinity) {
        // fromType gives NORMAL for a missing type, so a missing secondary type must not match.
        return NestEggAppearance.fromType(species.getPrimaryType()) == affinity
                || species.getSecondaryType() != null && NestEggAppearance.fromType(species.getSecondaryType()) == affinity;
    }
}
