// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.levelgen.blending;

/**
 * Has no members, unlike Minecraft's.
 */
public class Blender {
}
