/*
 * Builds one block entity type per kind of block entity, each tied to the blocks whose entities it
 * may create. Blocks compare against the resulting static fields in getTicker, and each block
 * entity constructor passes its field to BlockEntity.
 */
package net.talnolio.cobblemonnestsdens.common.core.registry;

import net.talnolio.cobblemonnestsdens.common.block.entity.DenNestBlockEntity;
import net.talnolio.cobblemonnestsdens.common.block.entity.DenPortalBlockEntity;
import net.talnolio.cobblemonnestsdens.common.block.entity.DenPortalCoreBlockEntity;
import net.talnolio.cobblemonnestsdens.common.block.entity.NestBlockEntity;
import net.talnolio.cobblemonnestsdens.common.block.entity.NestStructureBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Block entity fields stay null until registration runs. Each type names the NestsDensBlocks
 * fields it is valid for, so the blocks must be registered first.
 */
public final class NestsDensBlockEntities {
    public static BlockEntityType<NestBlockEntity> NEST;
    public static BlockEntityType<NestStructureBlockEntity> NEST_STRUCTURE;
    public static BlockEntityType<DenNestBlockEntity> DEN_NEST;
    public static BlockEntityType<DenPortalBlockEntity> DEN_PORTAL;
    public static BlockEntityType<DenPortalCoreBlockEntity> DEN_PORTAL_CORE;

    private NestsDensBlockEntities() {
    }

    public static BlockEntityType<NestBlockEntity> createNest() {
        // build(null) gives the type no data-fixer type.
        return BlockEntityType.Builder.of(NestBlockEntity::new, NestsDensBlocks.NEST).build(null);
    }

    public static BlockEntityType<NestStructureBlockEntity> createNestStructure() {
        return BlockEntityType.Builder.of(NestStructureBlockEntity::new, NestsDensBlocks.NEST_STRUCTURE).build(null);
    }

    /**
     * Serves both the den nest and the endangered nest.
     */
    public static BlockEntityType<DenNestBlockEntity> createDenNest() {
        return BlockEntityType.Builder.of(DenNestBlockEntity::new, NestsDensBlocks.DEN_NEST, NestsDensBlocks.ENDANGERED_NEST).build(null);
    }

    /**
     * Serves both the entrance portal and the return portal.
     */
    public static BlockEntityType<DenPortalBlockEntity> createDenPortal() {
        return BlockEntityType.Builder.of(DenPortalBlockEntity::new, NestsDensBlocks.DEN_PORTAL, NestsDensBlocks.DEN_RETURN_PORTAL).build(null);
    }

    public static BlockEntityType<DenPortalCoreBlockEntity> createDenPortalCore() {
        return BlockEntityType.Builder.of(DenPortalCoreBlockEntity::new, NestsDensBlocks.DEN_PORTAL_CORE).build(null);
    }
}
