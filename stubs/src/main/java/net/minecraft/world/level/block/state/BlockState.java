// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.*;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }
    public Block getBlock() { return this.owner; }
    public boolean is(Block block) { return this.owner == block; }
    /**
     * Only Blocks.AIR counts here; Minecraft also treats cave air and void air as air.
     */
    public boolean isAir() { return this.owner == Blocks.AIR; }
    public boolean canBeReplaced() { return this.owner.properties.replaceable; }
    /**
     * The context is ignored here; Minecraft also refuses replacement when the held item is this
     * block's own item.
     */
    public boolean canBeReplaced(BlockPlaceContext context) { return canBeReplaced(); }
    public FluidState getFluidState() { return this.owner.getFluidState(this); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return this.owner.getShape(this, level, pos, CollisionContext.empty()); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return this.owner.properties.hasCollision ? getShape(level, pos) : Shapes.empty();
    }

    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
        VoxelShape shape = getCollisionShape(level, pos);
        if (shape.isEmpty()) {
            return false;
        }
        Direction.Axis axis = direction.getAxis();
        for (Direction.Axis other : Direction.Axis.values()) {
            if (other != axis && (shape.min(other) > 0 || shape.max(other) < 1)) {
                return false;
            }
        }
        return direction.getStepX() + direction.getStepY() + direction.getStepZ() > 0 ? shape.max(axis) >= 1 : shape.min(axis) <= 0;
    }

    public void entityInside(Level level, BlockPos pos, Entity entity) { this.owner.entityInside(this, level, pos, entity); }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hitResult) {
        return this.owner.useItemOn(stack, this, level, hitResult.getBlockPos(), player, hand, hitResult);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return this.owner.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }
}
