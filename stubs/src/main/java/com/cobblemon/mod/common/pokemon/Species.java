// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;
import net.minecraft.resources.ResourceLocation;

import java.util.*;

public class Species {
    private final String name;
    private final ElementalType primaryType;
    private final ElementalType secondaryType;
    private final Set<String> labels;

    public Species(String name, ElementalType primaryType, ElementalType secondaryType, Set<String> labels) {
        this.name = name;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
        this.labels = labels;
    }

    public String getName() { return this.name; }
    /**
     * The id is built here from the lower-cased name in the cobblemon namespace, while Cobblemon
     * assigns it when species load.
     */
    public ResourceLocation getResourceIdentifier() { return ResourceLocation.fromNamespaceAndPath("cobblemon", this.name.toLowerCase(Locale.ROOT)); }
    public Set<String> getLabels() { return this.labels; }
    public ElementalType getPrimaryType() { return this.primaryType; }
    public ElementalType getSecondaryType() { return this.secondaryType; }
}
