/*
 * Picks a guardian species for a den from the nest spawn candidates at a position. Species whose
 * labels mark them legendary, mythical or ultra are dropped. A sample of at most ten of the rest
 * is then drawn without repetition, and one member is picked uniformly from it. When no candidate
 * qualifies the result is null, so callers must handle that.
 */
package net.talnolio.cobblemonnestsdens.common.den;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.talnolio.cobblemonnestsdens.common.nest.NestEggCandidate;
import net.talnolio.cobblemonnestsdens.common.nest.NestEggResolver;
import net.talnolio.cobblemonnestsdens.common.nest.NestEggSelection;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

public final class DenGuardianResolver {
    private DenGuardianResolver() {
    }

    public static Species resolve(ServerPlayer player, BlockPos pos, RandomSource random) {
        // Uses the player's own level as the level to resolve in.
        return resolve(player, player.serverLevel(), pos, random);
    }

    public static Species resolve(
            ServerPlayer player,
            ServerLevel level,
            BlockPos pos,
            RandomSource random
    ) {
        NestEggSelection selection = NestEggResolver.resolveSpawnCandidates(
                player,
                level,
                pos,
                random
        );

        List<NestEggCandidate> eligible = selection.candidates()
                .stream()
                .filter(candidate -> isEligible(candidate.species()))
                .toList();

        if (eligible.isEmpty()) {
            return null;
        }

        // Sampling without repetition followed by a uniform pick gives every eligible candidate
        // the same chance.
        List<NestEggCandidate> sample = sampleCandidates(eligible, random, 10);
        return sample.get(random.nextInt(sample.size())).species();
    }

    private static List<NestEggCandidate> sampleCandidates(
            List<NestEggCandidate> candidates,
            RandomSource random,
            int sampleSize
    ) {
        // Small lists are returned as is, without copying.
        if (candidates.size() <= sampleSize) {
            return candidates;
        }

        // `Stream.toList` yields an unmodifiable list, so removals need this mutable copy.
        List<NestEggCandidate> remaining = new ArrayList<>(candidates);
        List<NestEggCandidate> sample = new ArrayList<>(sampleSize);

        while (!remaining.isEmpty() && sample.size() < sampleSize) {
            int index = random.nextInt(remaining.size());
            sample.add(remaining.remove(index));
        }

        return sample;
    }

    private static boolean isEligible(Species species) {
        // Matching is case-insensitive and by substring, so any label containing "ultra" excludes
        // the species; a species with no labels is eligible.
        return species.getLabels()
                .stream()
                .map(label -> label.toLowerCase(Locale.ROOT))
                .noneMatch(label ->
                        label.contains("legendary")
                                || label.contains("mythical")
                                || label.contains("ultra")
                );
    }
}
