// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.*;

import java.util.concurrent.ThreadLocalRandom;

public class Pokemon {
    private final IVs ivs = new IVs();
    private final EVs evs = new EVs();
    private Species species;
    private boolean shiny;

    public Pokemon() {
        for (Stat stat : Stats.Companion.getPERMANENT()) {
            this.ivs.set(stat, ThreadLocalRandom.current().nextInt(IVs.MAX_VALUE + 1));
            this.evs.set(stat, 0);
        }
    }

    public Species getSpecies() { return this.species; }
    public void setSpecies(Species species) { this.species = species; }
    public boolean getShiny() { return this.shiny; }
    public void setShiny(boolean shiny) { this.shiny = shiny; }
    public IVs getIvs() { return this.ivs; }
    public EVs getEvs() { return this.evs; }
    public void setIV(Stat stat, int value) { this.ivs.set(stat, value); }
    public void setEV(Stat stat, int value) { this.evs.set(stat, value); }
}
