// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.resources.ResourceLocation;

import java.util.*;

public enum Stats implements Stat {
    /**
     * Only six stats here; Cobblemon's Stats also has accuracy and evasion.
     */
    HP, ATTACK, DEFENCE, SPECIAL_ATTACK, SPECIAL_DEFENCE, SPEED;

    public static final Companion Companion = new Companion();

    @Override
    public ResourceLocation getIdentifier() { return ResourceLocation.fromNamespaceAndPath("cobblemon", name().toLowerCase(Locale.ROOT)); }

    public static final class Companion {
        private final Set<Stat> permanent = new LinkedHashSet<>(List.of(HP, ATTACK, DEFENCE, SPECIAL_ATTACK, SPECIAL_DEFENCE, SPEED));

        public Set<Stat> getPERMANENT() { return this.permanent; }
    }
}
