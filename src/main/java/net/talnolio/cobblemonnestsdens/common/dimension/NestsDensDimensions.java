/*
 * Holds the den dimension's key, the codec slot for its void generator, and helpers that test a
 * level against that key or fetch the den's server level.
 */
package net.talnolio.cobblemonnestsdens.common.dimension;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

public final class NestsDensDimensions {
    public static final ResourceKey<Level> DEN_DIMENSION = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("cobblemonnestsdens", "den"));
    /**
     * Public and mutable: null until assigned, normally with the codec that createDenVoid builds.
     */
    public static MapCodec<DenVoidChunkGenerator> DEN_VOID;

    private NestsDensDimensions() {
    }

    public static boolean isDenDimension(Level level) {
        return DEN_DIMENSION.equals(level.dimension());
    }

    public static ServerLevel getDenLevel(MinecraftServer server) {
        // MinecraftServer.getLevel gives null when no level with this key is loaded.
        return server.getLevel(DEN_DIMENSION);
    }

    public static MapCodec<DenVoidChunkGenerator> createDenVoid() {
        // Reads the "biome_source" field into the constructor and writes it back through
        // getBiomeSource, so the biome source is all that round-trips.
        return BiomeSource.CODEC.fieldOf("biome_source").xmap(DenVoidChunkGenerator::new, ChunkGenerator::getBiomeSource);
    }
}
