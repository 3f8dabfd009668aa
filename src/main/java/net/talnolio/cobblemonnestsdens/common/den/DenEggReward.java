package net.talnolio.cobblemonnestsdens.common.den;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;

/**
 * A den's reward egg: the species, the stats whose IVs and EVs are boosted, shininess and the
 * reward's form.
 */
public record DenEggReward(Species species, List<Stat> ivs, List<Stat> evs, boolean shiny, DenForm form) {
}
