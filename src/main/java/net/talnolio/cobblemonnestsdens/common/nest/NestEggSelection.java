/*
 * Draws one species from weighted candidates with the stored random source.
 */
package net.talnolio.cobblemonnestsdens.common.nest;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;

public record NestEggSelection(List<NestEggCandidate> candidates, RandomSource random) {
    public Optional<Species> randomSpecies() {
        if (candidates.isEmpty()) {
            return Optional.empty();
        }
        float total = 0.0F;
        for (NestEggCandidate candidate : candidates) {
            total += candidate.weight();
        }
        // Example with weights 1 and 3: the total is 4 and the roll falls in [0, 4). A roll under
        // 1 picks the first candidate; anything else brings the roll below 0 on the second.
        float roll = random.nextFloat() * total;
        for (NestEggCandidate candidate : candidates) {
            roll -= candidate.weight();
            if (roll < 0.0F) {
                return Optional.of(candidate.species());
            }
        }
        // Reached only through float rounding or a zero total weight.
        return Optional.of(candidates.get(candidates.size() - 1).species());
    }
}
