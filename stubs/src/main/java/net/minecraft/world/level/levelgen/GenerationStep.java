// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    /**
     * No constants, unlike Minecraft's AIR and LIQUID.
     */
    public enum Carving { }
}
