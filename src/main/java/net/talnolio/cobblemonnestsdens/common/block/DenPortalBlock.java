/*
 * Gives both portal blocks a horizontal axis and a waterlogged flag in their state, plus a
 * DenPortalBlockEntity that records the den instance. What a player touching it does depends on
 * which registered block the state belongs to. The entrance hands the player and its block entity
 * to DenInstanceManager.enter. The return portal passes only the stored instance id to
 * DenInstanceManager.exit.
 */
package net.talnolio.cobblemonnestsdens.common.block;

import net.talnolio.cobblemonnestsdens.common.block.entity.DenPortalBlockEntity;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlocks;
import net.talnolio.cobblemonnestsdens.common.portal.DenInstanceManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

// Both the entrance (den_portal) and the way out of a den (den_return_portal).
public class DenPortalBlock extends Block implements EntityBlock {
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public DenPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts on the X axis and dry; placing code sets the real values on the state.
        registerDefaultState(this.stateDefinition.any().setValue(AXIS, Direction.Axis.X).setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS, WATERLOGGED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DenPortalBlockEntity(pos, state);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // A waterlogged portal reports a still water source, so it holds water as well as acting
        // as a portal.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Runs only on the server, only for players and only when the block entity is present;
        // other entities pass through untouched. The game calls entityInside on every tick of
        // overlap, so enter and exit can be reached repeatedly while the player stands here.
        if (level.isClientSide() || !(entity instanceof ServerPlayer player) || !(level.getBlockEntity(pos) instanceof DenPortalBlockEntity portal)) {
            return;
        }
        // The state's block, not a property, tells the entrance from the way out, since both share
        // this class.
        if (state.is(NestsDensBlocks.DEN_PORTAL)) {
            DenInstanceManager.enter(player, portal);
        } else if (state.is(NestsDensBlocks.DEN_RETURN_PORTAL)) {
            DenInstanceManager.exit(player, portal.getInstanceId());
        }
    }
}
