/*
 * Defines the nest structure block that rings den nests. Its state holds the habitat as the
 * variant, so each footprint block shows the biome it was placed for, and a waterlogged flag that
 * makes it report still water. Each one carries a NestStructureBlockEntity with no data of its
 * own.
 */
package net.talnolio.cobblemonnestsdens.common.block;

import net.talnolio.cobblemonnestsdens.common.block.entity.NestStructureBlockEntity;
import net.talnolio.cobblemonnestsdens.common.den.DenHabitat;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class NestStructureBlock extends Block implements EntityBlock {
    /**
     * Values use each DenHabitat's lower-case serialised name; the FOREST default matches the
     * fallback in DenHabitat.fromBiome.
     */
    public static final EnumProperty<DenHabitat> VARIANT = EnumProperty.create("variant", DenHabitat.class);
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public NestStructureBlock(Properties properties) {
        super(properties);
        registerDefaultState(this.stateDefinition.any().setValue(VARIANT, DenHabitat.FOREST).setValue(WATERLOGGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(VARIANT, WATERLOGGED);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new NestStructureBlockEntity(pos, state);
    }
}
