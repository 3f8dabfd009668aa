// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /**
     * Only one of Minecraft's heightmap types.
     */
    public enum Types { WORLD_SURFACE_WG }
}
