// Stand-in for Minecraft: not the real code.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

public class VoxelShape {
    private final double[] bounds;

    VoxelShape(double[] bounds) { this.bounds = bounds; }
    public boolean isEmpty() { return this.bounds == null; }
    /**
     * On an empty shape these throw; Minecraft returns infinities.
     */
    public double min(Direction.Axis axis) { return this.bounds[axis.ordinal()]; }
    public double max(Direction.Axis axis) { return this.bounds[axis.ordinal() + 3]; }
}
