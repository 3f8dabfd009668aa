/*
 * Helpers that start the mod with a given settings file, add players, and act and advance time the
 * way a running server would. start is called once per test class and returns the server the other
 * helpers work on. join, use and tickAt drive a player and the clock, while frame and biome set up
 * blocks, biomes and spawn entries before a test acts. Spawn entries added by biome stay in the
 * global world pool for the rest of the JVM.
 */
package net.talnolio.cobblemonnestsdens;

import com.cobblemon.mod.common.api.conditional.RegistryLikeIdentifierCondition;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.condition.BasicSpawningCondition;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.talnolio.cobblemonnestsdens.common.block.entity.DenPortalCoreBlockEntity;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlocks;
import net.talnolio.cobblemonnestsdens.neoforge.NestsDensNeoForge;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.StandInLauncher;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Starts the mod the way the host does (each test class runs in its own JVM) and plays a player's part.
 */
public final class TestHost {
    /**
     * A relative path, so the file is created under the working directory; StartTest reads it back
     * to see what the mod wrote.
     */
    public static final Path CONFIG = Path.of("config", "cobblemonnestsdens.json");

    private TestHost() {
    }

    /** Writes the settings (null leaves no file) and starts the mod in the stand-in server. */
    public static MinecraftServer start(String configJson) throws Exception {
        // Deleting first ensures a null argument really starts the mod with no settings file.
        Files.deleteIfExists(CONFIG);
        if (configJson != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, configJson);
        }
        return StandInLauncher.launch(NestsDensNeoForge.class.getName());
    }

    /** A player who joins at the spawn, is seen online for a tick, then stands at pos. */
    public static ServerPlayer join(MinecraftServer server, BlockPos pos) {
        // Every player gets the same name and a random UUID, so several joins in one test are
        // still separate players.
        final ServerPlayer player = server.join("player", UUID.randomUUID());
        // This tick runs while the player is still at spawn, so anything the tick after join does,
        // such as a portal check, happens at pos.
        server.tick();
        // The player is centred in the block at pos, with feet at its y.
        player.setPos(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D);
        return player;
    }

    /** A right click on the top of the block at pos with the stack in the main hand. */
    public static InteractionResult use(ServerPlayer player, BlockPos pos, ItemStack stack) {
        // The stack goes into the selected slot so it is the main-hand item; callers check counts
        // on the stack they passed in.
        player.getInventory().setItem(player.getInventory().selected, stack);
        // The hit is at the top-face centre and not inside the block, so a placed block lands in
        // the block above pos.
        return player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(pos.getX() + 0.5D, pos.getY() + 1.0D, pos.getZ() + 0.5D), Direction.UP, pos, false));
    }

    /** Moves every level's clock so that the next tick is the first whole second at or after time. */
    public static void tickAt(MinecraftServer server, long time) {
        // Every level is set, including the den dimension, so all clocks agree.
        for (ServerLevel level : server.getAllLevels()) {
            // Worked example: time 101 gives (120 / 20) * 20 - 1 = 119, so the tick runs at 120;
            // time 100 gives 99, so the tick runs at 100 itself.
            level.setGameTime((time + 19) / 20 * 20 - 1);
        }
        server.tick();
    }

    /** Builds a 5 by 6 den portal frame along x with its core in the middle of the bottom row. */
    public static DenPortalCoreBlockEntity frame(ServerLevel level, BlockPos bottomLeft) {
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 6; y++) {
                final boolean border = x == 0 || x == 4 || y == 0 || y == 5;
                // The core sits at (2, 0), the rest of the border is frame and the interior is set
                // to air, clearing anything left from earlier.
                final Block block = x == 2 && y == 0 ? NestsDensBlocks.DEN_PORTAL_CORE : border ? NestsDensBlocks.DEN_PORTAL_FRAME : Blocks.AIR;
                level.setBlock(bottomLeft.offset(x, y, 0), block.defaultBlockState(), 3);
            }
        }
        // The core's block entity is at bottomLeft shifted two blocks east.
        return (DenPortalCoreBlockEntity) level.getBlockEntity(bottomLeft.east(2));
    }

    /** The Pokémon in the level within three blocks of pos. */
    public static List<PokemonEntity> pokemonNear(ServerLevel level, BlockPos pos) {
        final List<PokemonEntity> found = new ArrayList<>();
        for (Entity entity : level.getAllEntities()) {
            // A squared distance under 9 keeps Pokémon strictly within three blocks of the bottom
            // centre of pos.
            if (entity instanceof PokemonEntity pokemon && pokemon.distanceToSqr(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D) < 9.0D) {
                found.add(pokemon);
            }
        }
        return found;
    }

    /** Sets the biome around pos and lets species spawn there. */
    public static void biome(ServerLevel level, BlockPos pos, String biome, String... species) {
        final ResourceLocation id = ResourceLocation.parse(biome);
        // The area reaches 80 blocks along x so NestTest's player 70.5 blocks east is still inside
        // it, and only 8 along z so rows 100 apart don't overlap.
        for (int x = -80; x <= 80; x++) {
            for (int z = -8; z <= 8; z++) {
                level.setBiome(pos.offset(x, 0, z), ResourceKey.create(Registries.BIOME, id));
            }
        }
        // Each species gets its own entry in the global pool, limited to this biome, and nothing
        // removes it, so later calls only add more entries.
        for (String name : species) {
            final PokemonSpawnDetail detail = new PokemonSpawnDetail();
            detail.setPokemon(PokemonProperties.Companion.parse(name));
            // Every entry gets the same weight, so species listed for one biome are equally
            // likely.
            detail.setWeight(10.0F);
            final BasicSpawningCondition condition = new BasicSpawningCondition();
            condition.setBiomes(Set.of(new RegistryLikeIdentifierCondition<Biome>(id)));
            detail.getConditions().add(condition);
            CobblemonSpawnPools.WORLD_SPAWN_POOL.getDetails().add(detail);
        }
    }
}
