// Stand-in for Minecraft: not the real code.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(null);
    private static final VoxelShape BLOCK = box(0, 0, 0, 1, 1, 1);

    public static VoxelShape block() { return BLOCK; }
    public static VoxelShape empty() { return EMPTY; }

    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        // Reversed bounds give EMPTY here; Minecraft throws.
        return minX >= maxX || minY >= maxY || minZ >= maxZ ? EMPTY : new VoxelShape(new double[] {minX, minY, minZ, maxX, maxY, maxZ});
    }
}
