/*
 * Defines the den portal core, whose block entity ticks on the server and keeps a translation key
 * for the last failed activation. Using the core with an empty hand shows that key to the player,
 * or passes when no failure is recorded.
 */
package net.talnolio.cobblemonnestsdens.common.block;

import net.talnolio.cobblemonnestsdens.common.block.entity.DenPortalCoreBlockEntity;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class DenPortalCoreBlock extends Block implements EntityBlock {
    public DenPortalCoreBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DenPortalCoreBlockEntity(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is given only on the server and only for the core's own type; the double cast
        // narrows the serverTick reference to the generic T the API expects.
        return !level.isClientSide() && type == NestsDensBlockEntities.DEN_PORTAL_CORE
                ? (BlockEntityTicker<T>) (BlockEntityTicker<DenPortalCoreBlockEntity>) DenPortalCoreBlockEntity::serverTick
                : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // SUCCESS is returned on either side once a failure key is present there, but only the
        // server sends the text, and the true argument puts it on the action bar instead of in
        // chat.
        if (level.getBlockEntity(pos) instanceof DenPortalCoreBlockEntity core && !core.getLastActivationFailure().isEmpty()) {
            if (!level.isClientSide()) {
                player.displayClientMessage(Component.translatable(core.getLastActivationFailure()), true);
            }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
