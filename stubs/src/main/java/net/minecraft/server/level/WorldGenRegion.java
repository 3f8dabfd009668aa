// Stand-in for Minecraft: not the real code.
package net.minecraft.server.level;

public class WorldGenRegion {
}
