/*
 * Finds, validates and fills a fixed-size portal frame around a core block. findAround and
 * diagnoseFailure both try every frame placement, on either horizontal axis, whose border ring
 * passes through the core, and check each one with getValidationFailure. The first valid placement
 * becomes a DenPortalShape record. That record's activate or activateReturnPortal then places
 * portal blocks in the interior cells and configures their block entities, and clear removes
 * entrance portal blocks again. Every cell position the record touches is computed from bottomLeft
 * and axis.
 */
package net.talnolio.cobblemonnestsdens.common.portal;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.talnolio.cobblemonnestsdens.common.block.DenPortalBlock;
import net.talnolio.cobblemonnestsdens.common.block.entity.DenPortalBlockEntity;
import net.talnolio.cobblemonnestsdens.common.block.entity.DenPortalCoreBlockEntity;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * bottomLeft is the lowest frame cell at the negative end of the axis (west for X, north for Z),
 * and axis is the horizontal direction the frame spans.
 */
public record DenPortalShape(BlockPos bottomLeft, Direction.Axis axis) {

    public static final String FAILURE_CORE_NOT_ON_FRAME = "overlay.cobblemonnestsdens.den_failure_core_not_on_frame";
    public static final String FAILURE_FRAME_INCOMPLETE = "overlay.cobblemonnestsdens.den_failure_frame_incomplete";
    public static final String FAILURE_INTERIOR_BLOCKED = "overlay.cobblemonnestsdens.den_failure_interior_blocked";
    /**
     * The frame is 5 cells along the axis and 6 tall. Its outer ring must be frame blocks, which
     * leaves a 3 by 4 interior of 12 portal cells.
     */
    private static final int FRAME_WIDTH = 5;
    private static final int FRAME_HEIGHT = 6;

    /**
     * Axis X is tried before Z, and within each axis offsets count up from zero, so when several
     * placements fit, the first valid one in that order wins.
     */
    public static Optional<DenPortalShape> findAround(Level level, BlockPos corePos) {
        for (Direction.Axis axis : new Direction.Axis[] {Direction.Axis.X, Direction.Axis.Z}) {
            Direction positive = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
            for (int horizontalOffset = 0; horizontalOffset < FRAME_WIDTH; horizontalOffset++) {
                for (int verticalOffset = 0; verticalOffset < FRAME_HEIGHT; verticalOffset++) {
                    // Each candidate slides the frame so the core sits horizontalOffset cells from
                    // its left edge and verticalOffset cells above its bottom. For example, a core
                    // in the middle of the top row of an X frame is matched at horizontalOffset 2,
                    // verticalOffset 5: bottomLeft is two cells west of the core and five below
                    // it.
                    BlockPos bottomLeft = corePos.relative(positive.getOpposite(), horizontalOffset).below(verticalOffset);
                    DenPortalShape shape = new DenPortalShape(bottomLeft, axis);
                    if (shape.containsBorder(corePos) && shape.isValid(level)) {
                        return Optional.of(shape);
                    }
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Runs the same candidate search as findAround, but returns a translation key saying why no
     * candidate validated, or an empty string as soon as one does.
     */
    public static String diagnoseFailure(Level level, BlockPos corePos) {
        boolean coreTouchesPotentialFrame = false;
        boolean sawInteriorBlocked = false;
        for (Direction.Axis axis : new Direction.Axis[] {Direction.Axis.X, Direction.Axis.Z}) {
            Direction positive = axis == Direction.Axis.X ? Direction.EAST : Direction.SOUTH;
            for (int horizontalOffset = 0; horizontalOffset < FRAME_WIDTH; horizontalOffset++) {
                for (int verticalOffset = 0; verticalOffset < FRAME_HEIGHT; verticalOffset++) {
                    BlockPos bottomLeft = corePos.relative(positive.getOpposite(), horizontalOffset).below(verticalOffset);
                    DenPortalShape shape = new DenPortalShape(bottomLeft, axis);
                    if (shape.containsBorder(corePos)) {
                        coreTouchesPotentialFrame = true;
                        String failure = shape.getValidationFailure(level);
                        if (failure == null) {
                            return "";
                        }
                        // getValidationFailure stops at the first bad cell, scanning column by
                        // column. This flag therefore means some candidate reached a blocked
                        // interior cell before any missing frame cell, and that case is reported
                        // ahead of an incomplete frame.
                        if (FAILURE_INTERIOR_BLOCKED.equals(failure)) {
                            sawInteriorBlocked = true;
                        }
                    }
                }
            }
        }
        if (!coreTouchesPotentialFrame) {
            return FAILURE_CORE_NOT_ON_FRAME;
        }
        return sawInteriorBlocked ? FAILURE_INTERIOR_BLOCKED : FAILURE_FRAME_INCOMPLETE;
    }

    /**
     * The waterlogged property copies whether water was already in each cell, so filling a flooded
     * frame keeps its water. The block entity is looked up only after setBlock, because it belongs
     * to the portal block just placed.
     */
    public void activate(Level level, BlockPos corePos, DenPortalCoreBlockEntity core) {
        for (BlockPos pos : interiorPositions()) {
            BlockState state = NestsDensBlocks.DEN_PORTAL.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_AXIS, axis)
                    .setValue(DenPortalBlock.WATERLOGGED, level.getFluidState(pos).is(FluidTags.WATER));
            // UPDATE_ALL notifies neighbours and sends the change to clients.
            level.setBlock(pos, state, Block.UPDATE_ALL);
            if (level.getBlockEntity(pos) instanceof DenPortalBlockEntity portal) {
                portal.configureEntrance(corePos, core);
            }
        }
    }

    public void activateReturnPortal(Level level, int instanceId) {
        for (BlockPos pos : interiorPositions()) {
            BlockState state = NestsDensBlocks.DEN_RETURN_PORTAL.defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_AXIS, axis)
                    .setValue(DenPortalBlock.WATERLOGGED, level.getFluidState(pos).is(FluidTags.WATER));
            level.setBlock(pos, state, Block.UPDATE_ALL);
            if (level.getBlockEntity(pos) instanceof DenPortalBlockEntity portal) {
                portal.configureReturnPortal(instanceId);
            }
        }
    }

    /**
     * Only cells still holding DEN_PORTAL become air; anything else in the interior is left as it
     * is.
     */
    public void clear(Level level) {
        for (BlockPos pos : interiorPositions()) {
            if (level.getBlockState(pos).is(NestsDensBlocks.DEN_PORTAL)) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    private boolean isValid(Level level) {
        return getValidationFailure(level) == null;
    }

    /**
     * Returns null when every border cell is a frame or core block and every interior cell passes
     * isValidInterior. Otherwise it returns the key for the first failing cell met.
     */
    private String getValidationFailure(Level level) {
        for (int horizontal = 0; horizontal < FRAME_WIDTH; horizontal++) {
            for (int vertical = 0; vertical < FRAME_HEIGHT; vertical++) {
                BlockPos pos = offset(horizontal, vertical);
                boolean border = horizontal == 0 || horizontal == FRAME_WIDTH - 1
                        || vertical == 0 || vertical == FRAME_HEIGHT - 1;
                if (border) {
                    if (!isFrame(level.getBlockState(pos))) {
                        return FAILURE_FRAME_INCOMPLETE;
                    }
                } else {
                    BlockState state = level.getBlockState(pos);
                    if (!isValidInterior(state)) {
                        return FAILURE_INTERIOR_BLOCKED;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Converts pos to frame-local coordinates, measured along the axis and upward from bottomLeft,
     * and reports whether it falls on the outer ring.
     */
    private boolean containsBorder(BlockPos pos) {
        int horizontal = axis == Direction.Axis.X ? pos.getX() - bottomLeft.getX() : pos.getZ() - bottomLeft.getZ();
        int vertical = pos.getY() - bottomLeft.getY();
        if (horizontal < 0 || horizontal >= FRAME_WIDTH || vertical < 0 || vertical >= FRAME_HEIGHT) {
            return false;
        }
        return horizontal == 0 || horizontal == FRAME_WIDTH - 1 || vertical == 0 || vertical == FRAME_HEIGHT - 1;
    }

    private List<BlockPos> interiorPositions() {
        List<BlockPos> positions = new ArrayList<>(16);
        for (int horizontal = 1; horizontal <= FRAME_WIDTH - 2; horizontal++) {
            for (int vertical = 1; vertical <= FRAME_HEIGHT - 2; vertical++) {
                positions.add(offset(horizontal, vertical));
            }
        }
        return positions;
    }

    private BlockPos offset(int horizontal, int vertical) {
        return (axis == Direction.Axis.X ? bottomLeft.east(horizontal) : bottomLeft.south(horizontal)).above(vertical);
    }

    private static boolean isFrame(BlockState state) {
        return state.is(NestsDensBlocks.DEN_PORTAL_FRAME) || state.is(NestsDensBlocks.DEN_PORTAL_CORE);
    }

    private static boolean isValidInterior(BlockState state) {
        // Existing DEN_PORTAL blocks count as open, so an already active frame still validates.
        return state.isAir() || state.is(NestsDensBlocks.DEN_PORTAL) || state.getFluidState().is(FluidTags.WATER);
    }
}
