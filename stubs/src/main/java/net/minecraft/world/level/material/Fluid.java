// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Fluid {
    private final Set<TagKey<Fluid>> tags;
    private final FluidState defaultFluidState = new FluidState(this);

    @SafeVarargs
    public Fluid(TagKey<Fluid>... tags) { this.tags = Set.of(tags); }
    public FluidState defaultFluidState() { return this.defaultFluidState; }
    /**
     * Tags fixed at construction, unlike Minecraft's loaded tags.
     */
    public boolean is(TagKey<Fluid> tag) { return this.tags.contains(tag); }
}
