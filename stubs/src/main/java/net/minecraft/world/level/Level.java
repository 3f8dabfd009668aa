// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    private static final ResourceKey<Biome> PLAINS = ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains"));
    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, ResourceKey<Biome>> biomes = new HashMap<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() { return this.isClientSide; }
    public ResourceKey<Level> dimension() { return this.dimension; }
    public long getGameTime() { return this.gameTime; }
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }
    public RandomSource getRandom() { return this.random; }
    public RegistryAccess registryAccess() { return RegistryAccess.fromBuiltIn(); }
    /**
     * Always 0, 64, 0; Minecraft's reads the spawn point from the level data.
     */
    public BlockPos getSharedSpawnPos() { return new BlockPos(0, 64, 0); }
    public BlockState getBlockState(BlockPos pos) { return this.blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return this.blockEntities.get(pos); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) {
            return false;
        }
        this.blocks.put(pos, state);
        if (!state.is(old.getBlock())) {
            this.blockEntities.remove(pos);
        }
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = this.blockEntities.computeIfAbsent(pos, key -> entityBlock.newBlockEntity(key, state));
            blockEntity.setLevel(this);
            blockEntity.setBlockState(state);
        }
        return true;
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) { }

    /**
     * Always accepts; Minecraft's server level refuses an entity whose UUID is already present.
     */
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        this.entities.add(entity);
        return true;
    }

    public Player getNearestPlayer(double x, double y, double z, double distance, boolean creativePlayers) {
        Player nearest = null;
        double nearestDistance = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Entity entity : this.entities) {
            if (entity instanceof Player player && !(creativePlayers && player.getAbilities().instabuild)) {
                double playerDistance = player.distanceToSqr(x, y, z);
                if (playerDistance < nearestDistance) {
                    nearest = player;
                    nearestDistance = playerDistance;
                }
            }
        }
        return nearest;
    }

    @Override
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        int y = 320;
        while (y > -64 && getBlockState(new BlockPos(pos.getX(), y - 1, pos.getZ())).isAir()) {
            y--;
        }
        return new BlockPos(pos.getX(), y, pos.getZ());
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        // Columns with no biome set give plains; Minecraft takes the biome from the chunk's
        // generated data.
        ResourceKey<Biome> key = this.biomes.getOrDefault(new BlockPos(pos.getX(), 0, pos.getZ()), PLAINS);
        Registry<Biome> registry = registryAccess().registryOrThrow(Registries.BIOME);
        if (!registry.containsKey(key.location())) {
            Registry.register(registry, key, new Biome());
        }
        return registry.getHolder(key).orElseThrow();
    }

    public void setBiome(BlockPos pos, ResourceKey<Biome> biome) { this.biomes.put(new BlockPos(pos.getX(), 0, pos.getZ()), biome); }
}
