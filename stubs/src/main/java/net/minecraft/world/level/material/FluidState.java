// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) { this.type = type; }
    public boolean is(TagKey<Fluid> tag) { return this.type.is(tag); }
}
