/*
 * A world-gen feature that, on one placement in nestRarityChance, puts a nest block on the surface
 * at the placement's column and tells its block entity it came from generation.
 */
package net.talnolio.cobblemonnestsdens.common.worldgen;

import net.talnolio.cobblemonnestsdens.common.block.entity.NestBlockEntity;
import net.talnolio.cobblemonnestsdens.common.config.NestsDensConfig;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class NestFeature extends Feature<NoneFeatureConfiguration> {

    public NestFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(final FeaturePlaceContext<NoneFeatureConfiguration> context) {
        // One placement in nestRarityChance builds; a chance of 1 always builds.
        if (context.random().nextInt(NestsDensConfig.nestRarityChance()) != 0) {
            return false;
        }
        final WorldGenLevel level = context.level();
        // The nest goes on the worldgen surface heightmap position for the origin's column.
        final BlockPos pos = level.getHeightmapPos(Heightmap.Types.WORLD_SURFACE_WG, context.origin());
        level.setBlock(pos, NestsDensBlocks.NEST.defaultBlockState(), Block.UPDATE_CLIENTS);
        // Only a nest block entity found at that spot is told; otherwise the block stays and the
        // feature still reports success.
        if (level.getBlockEntity(pos) instanceof NestBlockEntity nest) {
            nest.onGeneratedPlaced();
        }
        return true;
    }
}
