/*
 * A species paired with its relative weight for a weighted egg draw.
 */
package net.talnolio.cobblemonnestsdens.common.nest;

import com.cobblemon.mod.common.pokemon.Species;

public record NestEggCandidate(Species species, float weight) {
}
