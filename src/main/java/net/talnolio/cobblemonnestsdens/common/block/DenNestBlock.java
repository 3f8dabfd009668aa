/*
 * Defines the block at the centre of a den's nest, a low slab with a block entity that opens the
 * den reward when a server-side player uses it with an empty hand. The static footprint helpers
 * write a flat square of nest structure blocks tinted by habitat, with the den nest or the
 * endangered nest at the centre. The legendary flag set at construction is what DenNestBlockEntity
 * reads to choose its guardian pool and reward rules.
 */
package net.talnolio.cobblemonnestsdens.common.block;

import net.talnolio.cobblemonnestsdens.common.block.entity.DenNestBlockEntity;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlocks;
import net.talnolio.cobblemonnestsdens.common.den.DenHabitat;
import net.talnolio.cobblemonnestsdens.common.den.DenSize;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DenNestBlock extends Block implements EntityBlock {
    // Low, so its top is not sturdy: the den spawn search must not turn the nest into a portal.
    private static final VoxelShape SHAPE = Block.box(0.0D, 0.0D, 0.0D, 16.0D, 4.0D, 16.0D);

    /**
     * DenNestBlockEntity treats true as an endangered nest, drawing the guardian from the
     * configured pool instead of the place the den was entered from.
     */
    private final boolean legendary;

    public DenNestBlock(Properties properties, boolean legendary) {
        super(properties);
        this.legendary = legendary;
    }

    public boolean isLegendary() {
        return this.legendary;
    }

    public static void placeFootprint(Level level, BlockPos pos, DenHabitat variant, DenSize size) {
        placeFootprint(level, pos, NestsDensBlocks.DEN_NEST, variant, size);
    }

    public static void placeEndangeredFootprint(Level level, BlockPos pos, DenHabitat variant, DenSize size) {
        placeFootprint(level, pos, NestsDensBlocks.ENDANGERED_NEST, variant, size);
    }

    // The nest sits amid nest structure blocks at its height: 3 x 3 for MEDIUM, 5 x 5 for LARGE.
    private static void placeFootprint(Level level, BlockPos pos, Block nest, DenHabitat variant, DenSize size) {
        // Example: LARGE gives radius 2, so x and z run from -2 to 2 around pos, 25 positions in
        // all; every other size, MEDIUM included, gives radius 1 and 9 positions.
        final int radius = size == DenSize.LARGE ? 2 : 1;
        final BlockState structure = NestsDensBlocks.NEST_STRUCTURE.defaultBlockState().setValue(NestStructureBlock.VARIANT, variant);
        // betweenClosed hands back one reused mutable position, so each is used only within its
        // own iteration. Whatever stood at these positions is overwritten, and the centre's nest
        // gets its default state, leaving its block entity unconfigured.
        for (BlockPos target : BlockPos.betweenClosed(pos.offset(-radius, 0, -radius), pos.offset(radius, 0, radius))) {
            level.setBlock(target, target.equals(pos) ? nest.defaultBlockState() : structure, Block.UPDATE_ALL);
        }
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only a server player can open the reward; on the client, or when openReward refuses,
        // PASS lets other interaction handling continue.
        if (player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof DenNestBlockEntity denNest && denNest.openReward(serverPlayer)) {
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new DenNestBlockEntity(pos, state);
    }
}
