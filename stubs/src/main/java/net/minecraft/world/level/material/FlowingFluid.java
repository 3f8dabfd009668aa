// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class FlowingFluid extends Fluid {
    @SafeVarargs
    public FlowingFluid(TagKey<Fluid>... tags) { super(tags); }
    /**
     * falling is ignored here.
     */
    public FluidState getSource(boolean falling) { return defaultFluidState(); }
}
