/*
 * Block entity for nest structure blocks, giving the structure block, an EntityBlock, a type to
 * return; it adds no data or behaviour.
 */
package net.talnolio.cobblemonnestsdens.common.block.entity;

import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class NestStructureBlockEntity extends BlockEntity {
    public NestStructureBlockEntity(BlockPos pos, BlockState blockState) {
        super(NestsDensBlockEntities.NEST_STRUCTURE, pos, blockState);
    }
}
