// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.levelgen.structure.pools;

public class StructureTemplatePool {
}
