// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Abstract here, whereas Minecraft's template is a concrete class.
 */
public abstract class StructureTemplate {
    public abstract boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pos, StructurePlaceSettings settings, RandomSource random, int flags);
    public abstract BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos pos);
}
