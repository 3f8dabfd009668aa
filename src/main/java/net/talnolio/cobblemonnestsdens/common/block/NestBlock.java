/*
 * Defines the nest block, whose state shows whether it holds an egg and whose server-ticked
 * NestBlockEntity does the actual work. An entity placing the block triggers onPlaced; using a
 * treat item offers it to placeTreat; any other use tries collectEgg first and only then
 * removeTreat. Each outcome is decided on the server, while the client just reports success.
 */
package net.talnolio.cobblemonnestsdens.common.block;

import net.talnolio.cobblemonnestsdens.common.block.entity.NestBlockEntity;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlockEntities;
import net.talnolio.cobblemonnestsdens.common.item.NestTreatItem;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public class NestBlock extends Block implements EntityBlock {
    /**
     * Kept in the block state so it can be read without the block entity; starts false.
     */
    public static final BooleanProperty HAS_EGG = BooleanProperty.create("has_egg");

    public NestBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(this.stateDefinition.any().setValue(HAS_EGG, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HAS_EGG);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new NestBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is given only on the server and only for the NEST type; the casts adapt
        // NestBlockEntity::serverTick to the generic T.
        return !level.isClientSide() && type == NestsDensBlockEntities.NEST
                ? (BlockEntityTicker<T>) (BlockEntityTicker<NestBlockEntity>) NestBlockEntity::serverTick
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Runs when an entity places the block from an item; a block set with setBlock does not
        // come through here, so onPlaced is skipped.
        if (level.getBlockEntity(pos) instanceof NestBlockEntity nest) {
            nest.onPlaced();
        }
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hitResult) {
        // A refused treat falls through to useWithoutItem, which collects the egg or returns the treats.
        if (player instanceof ServerPlayer serverPlayer && stack.getItem() instanceof NestTreatItem
                && level.getBlockEntity(pos) instanceof NestBlockEntity nest && nest.placeTreat(serverPlayer, stack)) {
            return ItemInteractionResult.SUCCESS;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The client answers SUCCESS unconditionally so the hand swings; the server decides the
        // real outcome.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // The short-circuit fixes the order: a waiting egg is collected first, and treats are
        // handed back only when there was no egg to take.
        return player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof NestBlockEntity nest
                && (nest.collectEgg(serverPlayer) || nest.removeTreat(serverPlayer)) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
}
