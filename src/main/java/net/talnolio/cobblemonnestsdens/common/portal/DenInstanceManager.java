/*
 * Moves players between their world and a den dimension, builds each den instance on its first
 * entry and clears it once its last player has left. enter resolves the den level, gets or creates
 * a persisted InstanceRecord tied to the portal core, builds or refreshes the instance, records
 * where the player came from and teleports them to the record's spawn. exit, disconnect, join and
 * offline handling each read that stored return target and funnel into handlePlayerDeparture.
 * handlePlayerDeparture drops the player from the record, may close the source core's entrance,
 * and once no players remain clears the recorded box, deletes the record and releases the core.
 * All shared state lives in DenInstanceSavedData; this class keeps none of its own.
 */
package net.talnolio.cobblemonnestsdens.common.portal;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.talnolio.cobblemonnestsdens.NestsAndDens;
import net.talnolio.cobblemonnestsdens.common.block.DenNestBlock;
import net.talnolio.cobblemonnestsdens.common.block.NestStructureBlock;
import net.talnolio.cobblemonnestsdens.common.block.entity.DenNestBlockEntity;
import net.talnolio.cobblemonnestsdens.common.block.entity.DenPortalBlockEntity;
import net.talnolio.cobblemonnestsdens.common.block.entity.DenPortalCoreBlockEntity;
import net.talnolio.cobblemonnestsdens.common.config.NestsDensConfig;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlocks;
import net.talnolio.cobblemonnestsdens.common.den.DenForm;
import net.talnolio.cobblemonnestsdens.common.den.DenHabitat;
import net.talnolio.cobblemonnestsdens.common.den.DenSize;
import net.talnolio.cobblemonnestsdens.common.dimension.NestsDensDimensions;
import net.talnolio.cobblemonnestsdens.common.portal.DenInstanceSavedData.InstanceRecord;
import net.talnolio.cobblemonnestsdens.common.portal.DenInstanceSavedData.ReturnTarget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class DenInstanceManager {
    /**
     * When a core's template id equals this value, resolveTemplateId swaps in a habitat-specific
     * template if one is loaded; any other id is used unchanged.
     */
    public static final ResourceLocation DEFAULT_TEMPLATE = ResourceLocation.fromNamespaceAndPath("cobblemonnestsdens", "dens/basic_den");
    /**
     * Namespace for jigsaw start-pool ids built by jigsawStartPool; it is a separate constant from
     * the namespace in DEFAULT_TEMPLATE.
     */
    private static final String JIGSAW_POOL_NAMESPACE = "cobblemonnestsden";
    /**
     * Passed to generateJigsaw as the start jigsaw name.
     */
    private static final ResourceLocation EMPTY_JIGSAW_TARGET = ResourceLocation.withDefaultNamespace("empty");
    /**
     * Maximum jigsaw depth passed to generateJigsaw.
     */
    private static final int JIGSAW_MAX_DEPTH = 7;
    /**
     * Horizontal half-extent of the box findPlacedBounds scans around the origin: 2 * 96 + 1 = 193
     * blocks on X and on Z.
     */
    private static final int JIGSAW_SCAN_RADIUS = 96;
    /**
     * Vertical half-extent of that scan, giving 97 layers, so one scan reads 193 * 193 * 97 =
     * 3,613,153 block states.
     */
    private static final int JIGSAW_SCAN_HEIGHT = 48;

    /**
     * Only static methods exist, so instances are not constructed.
     */
    private DenInstanceManager() {
    }

    /**
     * Returns true only after the player has been teleported. It returns false, with nothing
     * recorded, when the server or portal level is missing, the core is absent or inactive, the
     * den dimension is not loaded, or the record's entrance is closed.
     */
    public static boolean enter(ServerPlayer player, DenPortalBlockEntity portal) {
        MinecraftServer server = player.server;
        if (server == null || portal.getLevel() == null) {
            NestsAndDens.LOGGER.warn("Den enter failed for {} because server or portal level was null.", player.getGameProfile().getName());
            return false;
        }

        // The entered portal block defers to its core for habitat, size, form, template and the
        // instance id.
        DenPortalCoreBlockEntity core = portal.getCore();
        if (core == null || !core.isActive()) {
            return false;
        }

        ServerLevel targetLevel = resolveTargetLevel(server);
        if (targetLevel == null) {
            NestsAndDens.LOGGER.warn(
                    "Den enter failed for {} because dimension {} is not available on this server/world.",
                    player.getGameProfile().getName(),
                    NestsDensDimensions.DEN_DIMENSION.location()
            );
            return false;
        }

        DenInstanceSavedData savedData = DenInstanceSavedData.get(server);
        // Resolved before the lookup so the chosen template can be passed to getOrCreateInstance.
        ResourceLocation templateId = resolveTemplateId(targetLevel, core.getHabitat(), core.getSize(), core.getTemplateId());
        InstanceRecord record = savedData.getOrCreateInstance(
                DenInstanceSavedData.ResourceKeyData.fromLevel(targetLevel),
                core.getForm(),
                core.getSize(),
                core.getHabitat(),
                templateId,
                core.getInstanceId() >= 0 ? core.getInstanceId() : null
        );
        // A closed entrance blocks entry even though a record exists, so no player is added and
        // nothing is built.
        if (record.entranceClosed()) {
            return false;
        }

        // The record id is written back to the core so the next entry through this core passes the
        // same id to getOrCreateInstance.
        core.setInstanceId(record.id());
        // Builds the instance if the record is not yet initialised; otherwise it only rebinds
        // existing den nests to this source core.
        initialiseInstance(targetLevel, savedData, record, player, core.getLevel(), core.getBlockPos(), core.shouldForceEndangeredNest());
        savedData.addActivePlayer(record.id(), player.getUUID());
        // Stores the block above the player's current position as the return point, plus the
        // source core's level, position and instance id, which departure handling later uses to
        // close and release that core.
        savedData.setPlayerReturn(player.getUUID(), player.level(), player.blockPosition().above(), core.getLevel(), core.getBlockPos(), record.id());
        teleport(player, targetLevel, record.spawnPos());
        return true;
    }

    /**
     * A negative instanceId means the id stored in the return target is used instead. The method
     * returns true whenever the server exists, even when the player is only sent to the overworld
     * spawn.
     */
    public static boolean exit(ServerPlayer player, int instanceId) {
        MinecraftServer server = player.server;
        if (server == null) {
            return false;
        }

        ReturnTarget target = DenInstanceSavedData.get(server).consumePlayerReturn(player.getUUID());
        // Without a stored return target the player goes to the overworld shared spawn and no
        // instance bookkeeping runs.
        if (target == null) {
            teleport(player, server.overworld(), server.overworld().getSharedSpawnPos());
            return true;
        }

        ResourceKey<Level> levelKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(target.dimensionId()));
        ServerLevel level = server.getLevel(levelKey);
        // If the stored dimension is not loaded, the stored position is used in the overworld
        // instead.
        if (level == null) {
            level = server.overworld();
        }

        // The player is moved out before handlePlayerDeparture can set the instance box to air.
        teleport(player, level, target.pos());

        // For example, exit(player, -1) with a target holding instance 3 departs instance 3, while
        // exit(player, 5) departs 5 whatever the target says.
        int closeInstanceId = instanceId >= 0 ? instanceId : target.instanceId();
        if (closeInstanceId >= 0) {
            handlePlayerDeparture(server, player.getUUID(), closeInstanceId, target.sourceDimensionId(), target.sourceCorePos(), true);
        }
        return true;
    }

    /**
     * Runs only for a player whose current level is the den dimension; they are teleported back
     * and counted as departed, which also closes the entrance.
     */
    public static void handleDisconnect(ServerPlayer player) {
        MinecraftServer server = player.server;
        if (server == null || !NestsDensDimensions.isDenDimension(player.level())) {
            return;
        }

        ReturnTarget target = DenInstanceSavedData.get(server).consumePlayerReturn(player.getUUID());
        if (target == null) {
            return;
        }

        ResourceKey<Level> levelKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(target.dimensionId()));
        ServerLevel level = server.getLevel(levelKey);
        if (level == null) {
            level = server.overworld();
        }
        teleport(player, level, target.pos());
        handlePlayerDeparture(server, player.getUUID(), target.instanceId(), target.sourceDimensionId(), target.sourceCorePos(), true);
    }

    /**
     * Reads the target with getPlayerReturn rather than the consume call used elsewhere, and does
     * no teleport, then applies the same departure bookkeeping.
     */
    public static void handleOfflinePlayer(MinecraftServer server, UUID playerId) {
        ReturnTarget target = DenInstanceSavedData.get(server).getPlayerReturn(playerId);
        if (target == null) {
            return;
        }
        handlePlayerDeparture(server, playerId, target.instanceId(), target.sourceDimensionId(), target.sourceCorePos(), true);
    }

    /**
     * A player who logs in while in the den dimension is sent back to their stored return point,
     * or to the overworld spawn if none is stored.
     */
    public static void handleJoin(ServerPlayer player) {
        if (!NestsDensDimensions.isDenDimension(player.level())) {
            return;
        }
        MinecraftServer server = player.server;
        if (server == null) {
            return;
        }

        ReturnTarget target = DenInstanceSavedData.get(server).consumePlayerReturn(player.getUUID());
        if (target == null) {
            teleport(player, server.overworld(), server.overworld().getSharedSpawnPos());
            return;
        }

        ResourceKey<Level> levelKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(target.dimensionId()));
        ServerLevel level = server.getLevel(levelKey);
        if (level == null) {
            level = server.overworld();
        }
        teleport(player, level, target.pos());
        // If offline handling has already removed this instance, getInstance returns null and
        // departure does nothing.
        handlePlayerDeparture(server, player.getUUID(), target.instanceId(), target.sourceDimensionId(), target.sourceCorePos(), true);
    }

    /**
     * Tries a jigsaw pool first, then a single structure template, then a hand-built 9 by 9
     * fallback. Each path sets the cleanup box and may find a spawn. Spawn priority is: a return
     * portal found in the scan, then the first den nest, then a safe floor inside the box, then a
     * point above the box centre. The result is persisted by markInitialised.
     */
    private static void initialiseInstance(
            ServerLevel level,
            DenInstanceSavedData savedData,
            InstanceRecord record,
            ServerPlayer enteringPlayer,
            Level sourceLevel,
            BlockPos sourceCorePos,
            boolean forceEndangeredNest
    ) {
        // An instance is built once; later entries only reconfigure nests in the stored box and
        // keep the stored spawn.
        if (record.initialised()) {
            refreshExistingDenNests(level, record, sourceLevel, sourceCorePos);
            return;
        }

        // Defaults: spawn one block above the origin and a two-block-high cleanup box; both are
        // replaced by whichever build path succeeds.
        BlockPos spawnPos = record.origin().above();
        BlockPos cleanupMin = record.origin();
        BlockPos cleanupMax = record.origin().above();
        BlockPos nestPos = null;
        boolean foundReturnPortal = false;

        // Null means the start pool was missing, generation failed, or the scan found no non-air
        // blocks.
        BoundingBox jigsawBox = placeJigsawInstance(level, record);
        if (jigsawBox != null) {
            // These bounds come from scanning for non-air blocks, so any non-air block in the scan
            // region widens them.
            cleanupMin = new BlockPos(jigsawBox.minX(), jigsawBox.minY(), jigsawBox.minZ());
            cleanupMax = new BlockPos(jigsawBox.maxX(), jigsawBox.maxY(), jigsawBox.maxZ());
            // Placeholder blocks must be converted first, because the portal pass looks for core
            // block entities and the nest loop below looks for nest block entities, both of which
            // only exist after conversion.
            applyStructurePlaceholders(level, cleanupMin, cleanupMax, record, forceEndangeredNest);
            createReturnPortalsFromFrames(level, record, cleanupMin, cleanupMax);
            logPlacedStructureContents(level, record, cleanupMin, cleanupMax);
            for (BlockPos pos : BlockPos.betweenClosed(
                    jigsawBox.minX(), jigsawBox.minY(), jigsawBox.minZ(),
                    jigsawBox.maxX(), jigsawBox.maxY(), jigsawBox.maxZ()
            )) {
                if (level.getBlockEntity(pos) instanceof DenNestBlockEntity denNest) {
                    denNest.configure(record.habitat(), record.form(), record.size(), cleanupMin, cleanupMax, sourceLevel, sourceCorePos);
                    denNest.initialiseGuardian(enteringPlayer);
                    // Only the first nest in iteration order is kept as a spawn candidate; every
                    // nest is still configured and given a guardian.
                    if (nestPos == null) {
                        nestPos = pos.immutable();
                    }
                    continue;
                }
                // Each matching return portal overwrites spawnPos, so the last one in iteration
                // order wins.
                if (level.getBlockEntity(pos) instanceof DenPortalBlockEntity portal && level.getBlockState(pos).is(NestsDensBlocks.DEN_RETURN_PORTAL)) {
                    portal.configureReturnPortal(record.id());
                    spawnPos = pos.above();
                    foundReturnPortal = true;
                }
            }
        } else {
            Optional<StructureTemplate> optionalTemplate = level.getStructureManager().get(record.templateId());
            if (optionalTemplate.isPresent()) {
                StructureTemplate template = optionalTemplate.get();
                // With no mirror or rotation, the box from getBoundingBox lines up with the blocks
                // placed at the origin.
                StructurePlaceSettings settings = new StructurePlaceSettings()
                        .setMirror(Mirror.NONE)
                        .setRotation(Rotation.NONE)
                        .setIgnoreEntities(false)
                        .setKnownShape(false);
                template.placeInWorld(level, record.origin(), record.origin(), settings, level.random, Block.UPDATE_ALL);

                BoundingBox box = template.getBoundingBox(settings, record.origin());
                cleanupMin = new BlockPos(box.minX(), box.minY(), box.minZ());
                cleanupMax = new BlockPos(box.maxX(), box.maxY(), box.maxZ());
                applyStructurePlaceholders(level, cleanupMin, cleanupMax, record, forceEndangeredNest);
                createReturnPortalsFromFrames(level, record, cleanupMin, cleanupMax);
                logPlacedStructureContents(level, record, cleanupMin, cleanupMax);

                for (BlockPos pos : BlockPos.betweenClosed(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ())) {
                    if (level.getBlockEntity(pos) instanceof DenNestBlockEntity denNest) {
                        denNest.configure(record.habitat(), record.form(), record.size(), cleanupMin, cleanupMax, sourceLevel, sourceCorePos);
                        denNest.initialiseGuardian(enteringPlayer);
                        if (nestPos == null) {
                            nestPos = pos.immutable();
                        }
                        continue;
                    }
                    if (level.getBlockEntity(pos) instanceof DenPortalBlockEntity portal && level.getBlockState(pos).is(NestsDensBlocks.DEN_RETURN_PORTAL)) {
                        portal.configureReturnPortal(record.id());
                        spawnPos = pos.above();
                        foundReturnPortal = true;
                    }
                }
            } else {
                NestsAndDens.LOGGER.warn("Structure template {} was missing for den instance {}. Building fallback instance instead.", record.templateId(), record.id());
                // The fallback builds its floor, den nest and return portal directly around the
                // origin.
                buildFallbackInstance(level, record, enteringPlayer, sourceLevel, sourceCorePos, forceEndangeredNest);
                // These match the fallback layout: a floor from -4 to 4 on X and Z at the origin's
                // height, with two air layers above, giving a 9 by 3 by 9 box.
                spawnPos = record.origin().offset(2, 1, 0);
                cleanupMin = record.origin().offset(-4, 0, -4);
                cleanupMax = record.origin().offset(4, 2, 4);
            }
        }

        // The fallback branch leaves nestPos null and foundReturnPortal false, so its preset spawn
        // is replaced by the safe-floor search result whenever that search finds one.
        if (!foundReturnPortal && nestPos != null) {
            spawnPos = nestPos.above();
        } else if (!foundReturnPortal) {
            BlockPos derivedSpawn = findSafeSpawnInBounds(level, cleanupMin, cleanupMax);
            if (derivedSpawn != null) {
                spawnPos = derivedSpawn;
            } else {
                // For bounds x 0..10, z 0..20 and max y 64, the spawn is (5, 66, 10), two blocks
                // above the top of the box.
                spawnPos = new BlockPos((cleanupMin.getX() + cleanupMax.getX()) / 2, cleanupMax.getY() + 2, (cleanupMin.getZ() + cleanupMax.getZ()) / 2);
                NestsAndDens.LOGGER.warn("Den instance {} had no return portal, no den nest marker, and no safe floor inside bounds. Falling back to elevated spawn {} above the structure bounds.", record.id(), spawnPos);
            }
        }

        // Runs even when the spawn came from a return portal, giving a 3 by 3 floor and headroom
        // around it.
        ensureSafeSpawnPlatform(level, spawnPos);
        // When the spawn sits on a return portal this does nothing; otherwise a return portal
        // replaces the floor block just placed under the spawn, so every instance has one where
        // players arrive.
        if (!(level.getBlockEntity(spawnPos.below()) instanceof DenPortalBlockEntity)) {
            level.setBlock(spawnPos.below(), NestsDensBlocks.DEN_RETURN_PORTAL.defaultBlockState(), Block.UPDATE_ALL);
            if (level.getBlockEntity(spawnPos.below()) instanceof DenPortalBlockEntity returnPortal) {
                returnPortal.configureReturnPortal(record.id());
            }
        }

        // After this the record is treated as initialised, and the next entry takes the refresh
        // path.
        savedData.markInitialised(record.id(), spawnPos, cleanupMin, cleanupMax);
    }

    /**
     * Fills air in the 3 by 3 layer under the spawn with stone, then clears the two layers above
     * each of those cells where a block cannot be replaced. The spawn block itself is skipped by
     * the head check, so only the cells around it and the block above it are cleared.
     */
    private static void ensureSafeSpawnPlatform(ServerLevel level, BlockPos spawnPos) {
        BlockPos centre = spawnPos.below();
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockPos floorPos = centre.offset(x, 0, z);
                if (level.getBlockState(floorPos).isAir()) {
                    level.setBlock(floorPos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
                }
                BlockPos headPos = floorPos.above();
                if (!headPos.equals(spawnPos) && !level.getBlockState(headPos).canBeReplaced()) {
                    level.setBlock(headPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
                BlockPos upperPos = headPos.above();
                if (!upperPos.equals(spawnPos) && !level.getBlockState(upperPos).canBeReplaced()) {
                    level.setBlock(upperPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }

    /**
     * Walks the stored cleanup box and points each den nest at the current source level and core,
     * so the nest follows whichever core was last used to enter. Guardians are not initialised
     * again here.
     */
    private static void refreshExistingDenNests(ServerLevel level, InstanceRecord record, Level sourceLevel, BlockPos sourceCorePos) {
        for (BlockPos pos : BlockPos.betweenClosed(record.cleanupMin(), record.cleanupMax())) {
            if (level.getBlockEntity(pos) instanceof DenNestBlockEntity denNest) {
                denNest.configure(record.habitat(), record.form(), record.size(), record.cleanupMin(), record.cleanupMax(), sourceLevel, sourceCorePos);
            }
        }
    }

    /**
     * Logs at most five den nest positions and five netherite positions. The placeholder pass
     * replaces netherite markers, so any still present are logged as a warning.
     */
    private static void logPlacedStructureContents(ServerLevel level, InstanceRecord record, BlockPos min, BlockPos max) {
        List<BlockPos> denNestPositions = new ArrayList<>();
        List<BlockPos> rawNetheritePositions = new ArrayList<>();

        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            BlockState state = level.getBlockState(pos);
            if (state.is(NestsDensBlocks.DEN_NEST) && denNestPositions.size() < 5) {
                denNestPositions.add(pos.immutable());
            }
            if (state.is(Blocks.NETHERITE_BLOCK) && rawNetheritePositions.size() < 5) {
                rawNetheritePositions.add(pos.immutable());
            }
        }

        if (!denNestPositions.isEmpty()) {
            NestsAndDens.LOGGER.info("Den instance {} den nest positions: {}", record.id(), denNestPositions);
        }
        if (!rawNetheritePositions.isEmpty()) {
            NestsAndDens.LOGGER.warn("Den instance {} still has raw netherite markers at: {}", record.id(), rawNetheritePositions);
        }
    }

    /**
     * Every portal core block entity in the box, including the ones just made from crying
     * obsidian, is checked for a surrounding frame and turned into a return portal for this
     * instance. The counter only decides whether the info message is logged.
     */
    private static void createReturnPortalsFromFrames(ServerLevel level, InstanceRecord record, BlockPos min, BlockPos max) {
        int createdFrames = 0;
        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            if (!(level.getBlockEntity(pos) instanceof DenPortalCoreBlockEntity)) {
                continue;
            }

            // A core without a valid frame is logged and skipped, so other cores are still
            // processed.
            var shape = DenPortalShape.findAround(level, pos);
            if (shape.isEmpty()) {
                NestsAndDens.LOGGER.warn("Den instance {} found portal core at {} but no valid frame around it.", record.id(), pos);
                continue;
            }

            shape.get().activateReturnPortal(level, record.id());
            createdFrames++;
        }

        if (createdFrames == 0) {
            NestsAndDens.LOGGER.info("Den instance {} did not contain any portal cores to convert into return portals.", record.id());
        }
    }

    /**
     * Searches square rings of growing radius around the box centre. Within each square it goes by
     * X, then Z, then Y from top to bottom, and returns the block above the first up-facing sturdy
     * floor that has two replaceable blocks over it. Each radius rescans the inner cells. For min
     * (0,60,0) and max (4,62,4), radius 0 checks column (2,2) from y 62 down to 60, and radius 1
     * checks x and z 1..3. Integer division truncates toward zero, so a span of -5..0 gives centre
     * -2.
     */
    private static BlockPos findSafeSpawnInBounds(ServerLevel level, BlockPos min, BlockPos max) {
        int centreX = (min.getX() + max.getX()) / 2;
        int centreZ = (min.getZ() + max.getZ()) / 2;
        for (int radius = 0; radius <= Math.max(max.getX() - min.getX(), max.getZ() - min.getZ()); radius++) {
            for (int x = Math.max(min.getX(), centreX - radius); x <= Math.min(max.getX(), centreX + radius); x++) {
                for (int z = Math.max(min.getZ(), centreZ - radius); z <= Math.min(max.getZ(), centreZ + radius); z++) {
                    for (int y = max.getY(); y >= min.getY(); y--) {
                        BlockPos floorPos = new BlockPos(x, y, z);
                        BlockState floorState = level.getBlockState(floorPos);
                        if (!floorState.isFaceSturdy(level, floorPos, Direction.UP)) {
                            continue;
                        }
                        BlockPos spawnPos = floorPos.above();
                        BlockPos headPos = spawnPos.above();
                        // The spawn can lie one block above max.getY() when the floor is the top
                        // layer of the box.
                        if (level.getBlockState(spawnPos).canBeReplaced() && level.getBlockState(headPos).canBeReplaced()) {
                            return spawnPos;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Overwrites a 9 by 9 area at the origin's height with stone and the two layers above with
     * air, then places a den nest footprint one block above the origin and a return portal at
     * origin + (2, 1, 0).
     */
    private static void buildFallbackInstance(ServerLevel level, InstanceRecord record, ServerPlayer enteringPlayer, Level sourceLevel, BlockPos sourceCorePos, boolean forceEndangeredNest) {
        BlockPos origin = record.origin();
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                level.setBlock(origin.offset(x, 0, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
                level.setBlock(origin.offset(x, 1, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                level.setBlock(origin.offset(x, 2, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }

        placeDenNestFootprint(level, origin.above(), record, forceEndangeredNest);
        // The nest is configured only if the footprint left a nest block entity at exactly
        // origin.above(), using the same 9 by 3 by 9 box initialiseInstance records.
        if (level.getBlockEntity(origin.above()) instanceof DenNestBlockEntity denNest) {
            denNest.configure(record.habitat(), record.form(), record.size(), origin.offset(-4, 0, -4), origin.offset(4, 2, 4), sourceLevel, sourceCorePos);
            denNest.initialiseGuardian(enteringPlayer);
        }

        BlockPos returnPortalPos = origin.offset(2, 1, 0);
        level.setBlock(returnPortalPos, NestsDensBlocks.DEN_RETURN_PORTAL.defaultBlockState(), Block.UPDATE_ALL);
        if (level.getBlockEntity(returnPortalPos) instanceof DenPortalBlockEntity returnPortal) {
            returnPortal.configureReturnPortal(record.id());
        }
    }

    private static ServerLevel resolveTargetLevel(MinecraftServer server) {
        // Null when the den dimension is not available; enter checks for that.
        return NestsDensDimensions.getDenLevel(server);
    }

    /**
     * Returns the measured bounds of a jigsaw build at the origin, or null so the caller falls
     * back to a single template.
     */
    private static BoundingBox placeJigsawInstance(ServerLevel level, InstanceRecord record) {
        ResourceLocation poolId = jigsawStartPool(record.habitat());
        ResourceKey<StructureTemplatePool> poolKey = ResourceKey.create(Registries.TEMPLATE_POOL, poolId);
        var pool = level.registryAccess().registryOrThrow(Registries.TEMPLATE_POOL).getHolder(poolKey);
        if (pool.isEmpty()) {
            NestsAndDens.LOGGER.warn("Den instance {} could not find jigsaw start pool {}. Falling back to single template placement.", record.id(), poolId);
            return null;
        }

        // The final false asks for the jigsaw connector blocks not to be kept in the placed
        // structure.
        boolean placed = JigsawPlacement.generateJigsaw(level, pool.get(), EMPTY_JIGSAW_TARGET, JIGSAW_MAX_DEPTH, record.origin(), false);
        if (!placed) {
            NestsAndDens.LOGGER.warn("Den instance {} failed to generate jigsaw pool {}. Falling back to single template placement.", record.id(), poolId);
            return null;
        }

        // Generation reports only success, so the bounds are measured afterwards by scanning the
        // world.
        return findPlacedBounds(level, record.origin());
    }

    private static ResourceLocation jigsawStartPool(DenHabitat habitat) {
        // A habitat that serialises as "cave" maps to the pool cobblemonnestsden:cave_den_start.
        String habitatName = habitat.getSerializedName();
        return ResourceLocation.fromNamespaceAndPath(JIGSAW_POOL_NAMESPACE, habitatName + "_den_start");
    }

    /**
     * Returns the smallest box that holds every non-air block within the scan region around the
     * origin, whoever placed it. The MAX_VALUE sentinel is still set only when the region is
     * entirely air, and then null is returned.
     */
    private static BoundingBox findPlacedBounds(ServerLevel level, BlockPos origin) {
        BlockPos min = origin.offset(-JIGSAW_SCAN_RADIUS, -JIGSAW_SCAN_HEIGHT, -JIGSAW_SCAN_RADIUS);
        BlockPos max = origin.offset(JIGSAW_SCAN_RADIUS, JIGSAW_SCAN_HEIGHT, JIGSAW_SCAN_RADIUS);
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            if (level.getBlockState(pos).isAir()) {
                continue;
            }
            minX = Math.min(minX, pos.getX());
            minY = Math.min(minY, pos.getY());
            minZ = Math.min(minZ, pos.getZ());
            maxX = Math.max(maxX, pos.getX());
            maxY = Math.max(maxY, pos.getY());
            maxZ = Math.max(maxZ, pos.getZ());
        }
        if (minX == Integer.MAX_VALUE) {
            return null;
        }
        return new BoundingBox(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /**
     * Only the default id is replaced: the first candidate that the structure manager can load
     * wins. For a LARGE den of a habitat serialised as "cave" the order is cave_den_01,
     * cave_den_medium_01, then cave_den_01 again; other sizes try the medium template first. If
     * none loads, the default is returned, and a missing default later leads to the fallback
     * build.
     */
    private static ResourceLocation resolveTemplateId(ServerLevel level, DenHabitat habitat, DenSize size, ResourceLocation configuredTemplateId) {
        if (!DEFAULT_TEMPLATE.equals(configuredTemplateId)) {
            return configuredTemplateId;
        }

        List<ResourceLocation> candidates = new ArrayList<>();
        String habitatName = habitat.getSerializedName();
        if (size == DenSize.LARGE) {
            candidates.add(ResourceLocation.fromNamespaceAndPath("cobblemonnestsdens", habitatName + "_den_01"));
        }
        candidates.add(ResourceLocation.fromNamespaceAndPath("cobblemonnestsdens", habitatName + "_den_medium_01"));
        candidates.add(ResourceLocation.fromNamespaceAndPath("cobblemonnestsdens", habitatName + "_den_01"));

        for (ResourceLocation candidate : candidates) {
            if (level.getStructureManager().get(candidate).isPresent()) {
                return candidate;
            }
        }
        return configuredTemplateId;
    }

    /**
     * Turns vanilla marker blocks into mod blocks: obsidian into portal frames, crying obsidian
     * into portal cores, netherite into den nest footprints, emerald into a habitat-variant nest
     * structure, and lapis into a random ore. Other blocks are left alone.
     */
    private static void applyStructurePlaceholders(ServerLevel level, BlockPos min, BlockPos max, InstanceRecord record, boolean forceEndangeredNest) {
        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            BlockState state = level.getBlockState(pos);
            if (state.is(Blocks.OBSIDIAN)) {
                level.setBlock(pos, NestsDensBlocks.DEN_PORTAL_FRAME.defaultBlockState(), Block.UPDATE_ALL);
            } else if (state.is(Blocks.CRYING_OBSIDIAN)) {
                level.setBlock(pos, NestsDensBlocks.DEN_PORTAL_CORE.defaultBlockState(), Block.UPDATE_ALL);
            } else if (state.is(Blocks.NETHERITE_BLOCK)) {
                placeDenNestFootprint(level, pos, record, forceEndangeredNest);
            } else if (state.is(Blocks.EMERALD_BLOCK)) {
                // The flag 3 is the same value as Block.UPDATE_ALL used elsewhere; waterlogged is
                // forced false whatever surrounds the block.
                level.setBlock(
                        pos,
                        NestsDensBlocks.NEST_STRUCTURE.defaultBlockState()
                                .setValue(NestStructureBlock.VARIANT, record.habitat().toNestVariant())
                                .setValue(NestStructureBlock.WATERLOGGED, false),
                        3
                );
            } else if (state.is(Blocks.LAPIS_BLOCK)) {
                level.setBlock(pos, pickRandomOre(level).defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Picks uniformly from blocks in the common c:ores tag, or from a fixed list of eight vanilla
     * ores when the tag is absent or empty. The tag is looked up again for every lapis marker.
     */
    private static Block pickRandomOre(ServerLevel level) {
        TagKey<Block> oreTag = TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("c", "ores"));
        Optional<HolderSet.Named<Block>> taggedOres = level.registryAccess()
                .lookupOrThrow(Registries.BLOCK)
                .get(oreTag);

        List<Block> ores = new ArrayList<>();
        taggedOres.ifPresent(set -> set.forEach(holder -> ores.add(holder.value())));
        if (ores.isEmpty()) {
            ores.add(Blocks.COAL_ORE);
            ores.add(Blocks.IRON_ORE);
            ores.add(Blocks.COPPER_ORE);
            ores.add(Blocks.GOLD_ORE);
            ores.add(Blocks.REDSTONE_ORE);
            ores.add(Blocks.LAPIS_ORE);
            ores.add(Blocks.DIAMOND_ORE);
            ores.add(Blocks.EMERALD_ORE);
        }
        return ores.get(level.random.nextInt(ores.size()));
    }

    private static void placeDenNestFootprint(ServerLevel level, BlockPos pos, InstanceRecord record, boolean forceEndangeredNest) {
        // A nest is endangered when forced, or when the form is LEGENDARY and the roll is below
        // the configured chance. With a chance of 10, nextInt(100) gives 0..99 and rolls 0..9
        // succeed, so 10 percent; non-legendary forms are never endangered unless forced.
        if (!forceEndangeredNest && (record.form() != DenForm.LEGENDARY || level.random.nextInt(100) >= NestsDensConfig.endangeredNestChance())) {
            DenNestBlock.placeFootprint(level, pos, record.habitat().toDenNestVariant(), record.size());
        } else {
            DenNestBlock.placeEndangeredFootprint(level, pos, record.habitat().toDenNestVariant(), record.size());
        }
    }

    /**
     * An unknown instance id returns at once, so repeated departures for a removed instance do
     * nothing. Every caller in this class passes closesEntrance as true.
     */
    private static void handlePlayerDeparture(MinecraftServer server, UUID playerId, int instanceId, String sourceDimensionId, BlockPos sourceCorePos, boolean closesEntrance) {
        DenInstanceSavedData savedData = DenInstanceSavedData.get(server);
        InstanceRecord record = savedData.getInstance(instanceId);
        if (record == null) {
            return;
        }

        savedData.removeActivePlayer(instanceId, playerId);
        // The source core is told to close only when closeEntrance on the saved data returns true.
        if (closesEntrance && savedData.closeEntrance(instanceId)) {
            closeEntrance(server, sourceDimensionId, sourceCorePos);
        }

        // While other players remain, the instance stays built and the source core is not
        // released.
        if (!record.activePlayers().isEmpty()) {
            return;
        }

        // The level comes from the dimension stored on the record, not from the den-level lookup
        // used by enter.
        ServerLevel instanceLevel = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(record.dimensionId())));
        if (instanceLevel != null) {
            clearArea(instanceLevel, record.cleanupMin(), record.cleanupMax());
        }
        savedData.removeInstance(instanceId);
        // The core is released only after the instance is cleared and its record removed.
        releaseSource(server, sourceDimensionId, sourceCorePos);
    }

    private static void closeEntrance(MinecraftServer server, String sourceDimensionId, BlockPos sourceCorePos) {
        // A null or empty source dimension skips the call instead of failing to parse it.
        if (sourceDimensionId == null || sourceDimensionId.isEmpty()) {
            return;
        }
        ServerLevel sourceLevel = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(sourceDimensionId)));
        // Nothing happens if the source level is not loaded or the stored position no longer holds
        // a portal core.
        if (sourceLevel != null && sourceLevel.getBlockEntity(sourceCorePos) instanceof DenPortalCoreBlockEntity core) {
            core.closeEntrance();
        }
    }

    /**
     * Uses the same guards as closeEntrance, but calls releaseInstance on the core.
     */
    private static void releaseSource(MinecraftServer server, String sourceDimensionId, BlockPos sourceCorePos) {
        if (sourceDimensionId == null || sourceDimensionId.isEmpty()) {
            return;
        }
        ServerLevel sourceLevel = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(sourceDimensionId)));
        if (sourceLevel != null && sourceLevel.getBlockEntity(sourceCorePos) instanceof DenPortalCoreBlockEntity core) {
            core.releaseInstance();
        }
    }

    /**
     * Every position in the inclusive box is set to air with UPDATE_ALL, which updates neighbours
     * and sends the change to clients.
     */
    private static void clearArea(ServerLevel level, BlockPos min, BlockPos max) {
        // For the fallback box this is 9 * 3 * 9 = 243 setBlock calls; a jigsaw box covers
        // whatever findPlacedBounds measured.
        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Centres the player on the block's X and Z by adding 0.5, stands them on the block's lower
     * face and keeps their current yaw and pitch.
     */
    private static void teleport(ServerPlayer player, ServerLevel targetLevel, BlockPos pos) {
        player.teleportTo(targetLevel, pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, player.getYRot(), player.getXRot());
    }
}
