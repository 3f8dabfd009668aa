// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;

/**
 * Lacks lava and the flowing fluids.
 */
public final class Fluids {
    public static final Fluid EMPTY = new Fluid();
    public static final FlowingFluid WATER = new FlowingFluid(FluidTags.WATER);
}
