// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.biome;

public class BiomeManager {
}
