/*
 * A world-gen feature that, on one placement in denRarityChance, builds a den portal frame on the
 * surface at the placement's column. It then hands the core's block entity the habitat of the
 * biome at the core and the default template. Returns false only when the chance roll fails.
 */
package net.talnolio.cobblemonnestsdens.common.worldgen;

import net.talnolio.cobblemonnestsdens.common.block.entity.DenPortalCoreBlockEntity;
import net.talnolio.cobblemonnestsdens.common.config.NestsDensConfig;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlocks;
import net.talnolio.cobblemonnestsdens.common.den.DenHabitat;
import net.talnolio.cobblemonnestsdens.common.portal.DenInstanceManager;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class DenFeature extends Feature<NoneFeatureConfiguration> {

    public DenFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(final FeaturePlaceContext<NoneFeatureConfiguration> context) {
        // A chance of 1 always builds; with 50, about one placement in fifty does.
        if (context.random().nextInt(NestsDensConfig.denRarityChance()) != 0) {
            return false;
        }
        final WorldGenLevel level = context.level();
        // The core sits at the worldgen surface heightmap position for the origin's column, and
        // the frame rises from there.
        final BlockPos corePos = level.getHeightmapPos(Heightmap.Types.WORLD_SURFACE_WG, context.origin());
        // The 5x6 frame DenPortalShape accepts, along axis X, with the core in the middle of the
        // bottom row and the 3x4 interior cleared to air.
        for (int horizontal = 0; horizontal < 5; horizontal++) {
            for (int vertical = 0; vertical < 6; vertical++) {
                // Example: horizontal 2, vertical 0 is the core, while columns 1 to 3 with rows 1
                // to 4 are air.
                final boolean border = horizontal == 0 || horizontal == 4 || vertical == 0 || vertical == 5;
                final BlockState state = !border ? Blocks.AIR.defaultBlockState()
                        : horizontal == 2 && vertical == 0 ? NestsDensBlocks.DEN_PORTAL_CORE.defaultBlockState()
                        : NestsDensBlocks.DEN_PORTAL_FRAME.defaultBlockState();
                // The offset runs from -2 to 2, so the core at horizontal 2 lands exactly on
                // corePos and the frame spans along x.
                level.setBlock(corePos.east(horizontal - 2).above(vertical), state, Block.UPDATE_CLIENTS);
            }
        }
        // The core lights the frame itself on its next server tick.
        if (level.getBlockEntity(corePos) instanceof DenPortalCoreBlockEntity core) {
            core.configureForWorldgen(DenHabitat.fromBiome(level.getBiome(corePos)), DenInstanceManager.DEFAULT_TEMPLATE);
        }
        return true;
    }
}
