// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.chunk;

/**
 * Has no members, unlike Minecraft's.
 */
public abstract class ChunkAccess {
}
