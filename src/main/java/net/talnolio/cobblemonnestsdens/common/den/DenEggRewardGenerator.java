/*
 * Builds the egg reward for a den. `create` first may lift the den's form to a higher tier. It
 * then rolls how many stat boosts that tier gets and takes that many distinct stats from a
 * shuffled copy of the permanent stat list. Each chosen stat is sent to either the IV or the EV
 * list by a coin flip, and only a legendary result rolls for shiny. `createEndangeredNestReward`
 * skips the tier and count rolls and uses fixed counts. Both paths hand immutable copies of the
 * lists to the reward.
 */
package net.talnolio.cobblemonnestsdens.common.den;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.util.RandomSource;

public final class DenEggRewardGenerator {
    private static final float NEXT_TIER_CHANCE = 0.10f;
    private static final float ENHANCED_NEXT_TIER_BONUS = 0.20f;
    private static final float RARE_BOOST_CHANCE = 0.55f;
    private static final float EPIC_BOOST_CHANCE = 0.80f;
    private static final float LEGENDARY_BOOST_CHANCE = 0.90f;
    private static final float LEGENDARY_SHINY_CHANCE = 0.35f;
    private static final float ENDANGERED_ULTRA_RARE_SHINY_CHANCE = 0.15f;
    private static final float ENDANGERED_LEGENDARY_SHINY_CHANCE = 0.50f;

    private DenEggRewardGenerator() {
    }

    public static DenEggReward create(Species species, DenForm form, boolean enhanced, RandomSource random) {
        DenForm effectiveForm = resolveRewardForm(form, enhanced, random);
        List<Stat> ivs = new ArrayList<>();
        List<Stat> evs = new ArrayList<>();
        boolean shiny = false;

        // The count can exceed the stat list size; the loop bound below then stops at the list's
        // end.
        int boostCount = resolveBoostCount(effectiveForm, random);
        if (boostCount > 0) {
            List<Stat> stats = new ArrayList<>(Stats.Companion.getPERMANENT());
            // Seeding a `java.util.Random` from the `RandomSource` keeps the shuffle driven by the
            // caller's random source.
            Collections.shuffle(stats, new Random(random.nextLong()));

            for (int i = 0; i < boostCount && i < stats.size(); i++) {
                Stat stat = stats.get(i);
                // Each picked stat lands in exactly one list, so here the IV and EV sets never
                // share a stat.
                if (random.nextBoolean()) {
                    ivs.add(stat);
                } else {
                    evs.add(stat);
                }
            }
        }

        // Only the effective form counts, so a den upgraded to legendary also gets the 35% shiny
        // roll.
        if (effectiveForm == DenForm.LEGENDARY) {
            shiny = random.nextFloat() < LEGENDARY_SHINY_CHANCE;
        }

        return new DenEggReward(species, List.copyOf(ivs), List.copyOf(evs), shiny, effectiveForm);
    }

    public static DenEggReward createEndangeredNestReward(
            Species species,
            boolean legendaryEgg,
            RandomSource random
    ) {
        List<Stat> stats = new ArrayList<>(Stats.Companion.getPERMANENT());
        Collections.shuffle(stats, new Random(random.nextLong()));

        List<Stat> ivs = new ArrayList<>();
        List<Stat> evs = new ArrayList<>();

        // Legendary eggs get six IV and four EV boosts, others five and three, capped by the stat
        // list size.
        int ivBoostCount = legendaryEgg ? 6 : 5;
        int evBoostCount = legendaryEgg ? 4 : 3;

        for (int i = 0; i < ivBoostCount && i < stats.size(); i++) {
            ivs.add(stats.get(i));
        }

        // The second, independent shuffle means the EV picks are unrelated to the IV picks, so a
        // stat can be in both lists.
        Collections.shuffle(stats, new Random(random.nextLong()));

        for (int i = 0; i < evBoostCount && i < stats.size(); i++) {
            evs.add(stats.get(i));
        }

        boolean shiny = random.nextFloat() < (legendaryEgg ? ENDANGERED_LEGENDARY_SHINY_CHANCE : ENDANGERED_ULTRA_RARE_SHINY_CHANCE);

        return new DenEggReward(species, List.copyOf(ivs), List.copyOf(evs), shiny, DenForm.LEGENDARY);
    }

    private static DenForm resolveRewardForm(DenForm baseForm, boolean enhanced, RandomSource random) {
        DenForm current = baseForm;
        // The first step is 0.10 for a normal den and 0.30 for an enhanced one.
        float nextTierChance = NEXT_TIER_CHANCE + (enhanced ? ENHANCED_NEXT_TIER_BONUS : 0.0f);

        // Without enhancement there is at most one step. With enhancement the chance halves each
        // step: from NORMAL, reaching LEGENDARY takes 0.30 × 0.15 × 0.075 ≈ 0.34%.
        while (current != DenForm.LEGENDARY && random.nextFloat() < nextTierChance) {
            current = switch (current) {
                case NORMAL -> DenForm.RARE;
                case RARE -> DenForm.EPIC;
                // LEGENDARY is listed so the switch covers every constant; the loop guard stops
                // that case from being reached.
                case EPIC, LEGENDARY -> DenForm.LEGENDARY;
            };

            nextTierChance *= 0.5f;
            if (!enhanced) {
                break;
            }
        }

        return current;
    }

    private static int resolveBoostCount(DenForm form, RandomSource random) {
        return switch (form) {
            case NORMAL -> 0;
            case RARE -> random.nextFloat() < RARE_BOOST_CHANCE ? 1 : 0;
            // `nextInt(3)` gives 0 to 2, so epic yields 4 to 6 boosts 80% of the time. Legendary
            // yields 3 to 6 boosts 90% of the time.
            case EPIC -> random.nextFloat() < EPIC_BOOST_CHANCE ? 4 + random.nextInt(3) : 0;
            case LEGENDARY -> random.nextFloat() < LEGENDARY_BOOST_CHANCE ? 3 + random.nextInt(4) : 0;
        };
    }
}
