// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos);
    Holder<Biome> getBiome(BlockPos pos);
}
