/*
 * Produces empty chunks for the den dimension. Carving, surface building, mob spawning and noise
 * filling all do nothing, and every height or column query reports the floor at MIN_Y. No chunk
 * ever gets terrain of its own. The generator's only serialised state is its biome source, through
 * the codec held in NestsDensDimensions.DEN_VOID.
 */
package net.talnolio.cobblemonnestsdens.common.dimension;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

// Generates nothing: DenInstanceManager places every block of a den.
public class DenVoidChunkGenerator extends ChunkGenerator {
    /**
     * The single height this generator reports: the world's minimum Y, its sea level and every
     * column's base height.
     */
    private static final int MIN_Y = -64;

    public DenVoidChunkGenerator(BiomeSource biomeSource) {
        super(biomeSource);
    }

    @Override
    protected MapCodec<? extends ChunkGenerator> codec() {
        // DEN_VOID is a static field that stays null until something assigns it, so it must be set
        // before any generator is serialised.
        return NestsDensDimensions.DEN_VOID;
    }

    @Override
    public void applyCarvers(WorldGenRegion level, long seed, RandomState random, BiomeManager biomeManager, StructureManager structureManager, ChunkAccess chunk, GenerationStep.Carving step) {
    }

    @Override
    public void buildSurface(WorldGenRegion level, StructureManager structureManager, RandomState random, ChunkAccess chunk) {
    }

    @Override
    public void spawnOriginalMobs(WorldGenRegion level) {
    }

    @Override
    public int getGenDepth() {
        // With the floor at -64, a depth of 384 covers y -64 through 319.
        return 384;
    }

    @Override
    public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState randomState, StructureManager structureManager, ChunkAccess chunk) {
        // Hands back the chunk untouched as an already completed future, so no block is ever
        // written here.
        return CompletableFuture.completedFuture(chunk);
    }

    @Override
    public int getSeaLevel() {
        // Sea level sits at the floor, so no column lies below it.
        return MIN_Y;
    }

    @Override
    public int getMinY() {
        return MIN_Y;
    }

    @Override
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        // Every column and heightmap type reports the floor, as if the column held no blocks.
        return MIN_Y;
    }

    @Override
    public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor level, RandomState random) {
        // A column starting at MIN_Y with zero block states, matching the empty chunks.
        return new NoiseColumn(MIN_Y, new BlockState[0]);
    }

    @Override
    public void addDebugScreenInfo(List<String> info, RandomState random, BlockPos pos) {
    }
}
