// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.block;

/**
 * Only NONE here; Minecraft also has three turning rotations.
 */
public enum Rotation {
    NONE
}
