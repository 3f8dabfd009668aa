/*
 * Creates the mod's blocks with their physical properties and registers each one under the
 * cobblemonnestsdens namespace, keeping the registered instances in public static fields. register
 * fills the fields once. Each public create method returns a new, unregistered instance with the
 * same settings, and the private register helper adds a block to the block registry.
 * NestsDensItems builds block items from these fields, so blocks must be registered before items.
 */
package net.talnolio.cobblemonnestsdens.common.core.registry;

import net.talnolio.cobblemonnestsdens.common.block.DenNestBlock;
import net.talnolio.cobblemonnestsdens.common.block.DenPortalBlock;
import net.talnolio.cobblemonnestsdens.common.block.DenPortalCoreBlock;
import net.talnolio.cobblemonnestsdens.common.block.DenPortalFrameBlock;
import net.talnolio.cobblemonnestsdens.common.block.NestBlock;
import net.talnolio.cobblemonnestsdens.common.block.NestStructureBlock;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class NestsDensBlocks {
    /**
     * These fields are null until register runs, and register also treats NEST as its marker that
     * the work is done.
     */
    public static Block NEST;
    public static Block NEST_STRUCTURE;
    public static Block DEN_NEST;
    public static Block ENDANGERED_NEST;
    public static Block DEN_PORTAL;
    public static Block DEN_PORTAL_FRAME;
    public static Block DEN_PORTAL_CORE;
    public static Block DEN_RETURN_PORTAL;

    private NestsDensBlocks() {
    }

    /**
     * Because of the NEST guard, a second call returns without registering anything again.
     */
    public static void register() {
        if (NEST != null) {
            return;
        }

        NEST = register("nest", createNest());
        NEST_STRUCTURE = register("nest_structure", createNestStructure());
        DEN_NEST = register("den_nest", createDenNest());
        ENDANGERED_NEST = register("endangered_nest", createEndangeredNest());
        // The return portal uses the same factory as the den portal and differs only in light
        // level: 10 here and 8 for the return portal.
        DEN_PORTAL = register("den_portal", createDenPortal(10));
        DEN_PORTAL_FRAME = register("den_portal_frame", createDenPortalFrame());
        DEN_PORTAL_CORE = register("den_portal_core", createDenPortalCore());
        DEN_RETURN_PORTAL = register("den_return_portal", createDenPortal(8));
    }

    public static Block createNest() {
        return new NestBlock(BlockBehaviour.Properties
                .of()
                .strength(0.6F)
                .sound(SoundType.GRASS)
                .noOcclusion());
    }

    /**
     * A strength of -1 makes the block unbreakable, and the 3,600,000 resistance keeps explosions
     * from destroying it. It has no collision box and no loot table.
     */
    public static Block createNestStructure() {
        return new NestStructureBlock(BlockBehaviour.Properties
                .of()
                .strength(-1.0F, 3_600_000.0F)
                .noCollission()
                .noLootTable()
                .noOcclusion());
    }

    public static Block createDenNest() {
        return createDenNest(false);
    }

    /**
     * Uses the same class and hardness as the den nest, but with glass sounds and true for the
     * constructor flag that createDenNest(boolean) names legendary.
     */
    public static Block createEndangeredNest() {
        return new DenNestBlock(
                BlockBehaviour.Properties
                        .of()
                        .strength(1.2F)
                        .sound(SoundType.GLASS)
                        .noOcclusion(),
                true
        );
    }

    private static Block createDenNest(boolean legendary) {
        return new DenNestBlock(BlockBehaviour.Properties
                .of()
                .strength(1.2F)
                .sound(SoundType.GRASS)
                .noOcclusion(), legendary);
    }

    /**
     * Each call builds its own light function around lightLevel, so every state of the block emits
     * that one fixed level.
     */
    public static Block createDenPortal(int lightLevel) {
        return new DenPortalBlock(BlockBehaviour.Properties
                .of()
                .strength(-1.0F, 3_600_000.0F)
                .sound(SoundType.GLASS)
                .lightLevel(state -> lightLevel)
                .noCollission()
                .noLootTable()
                .noOcclusion());
    }

    public static Block createDenPortalFrame() {
        return new DenPortalFrameBlock(BlockBehaviour.Properties
                .of()
                .strength(4.0F, 1200.0F)
                .sound(SoundType.DEEPSLATE_TILES));
    }

    public static Block createDenPortalCore() {
        return new DenPortalCoreBlock(BlockBehaviour.Properties
                .of()
                .strength(4.0F, 1200.0F)
                .sound(SoundType.AMETHYST_CLUSTER)
                .lightLevel(state -> 9));
    }

    /**
     * Adds the mod namespace as a prefix; each name must be a valid lowercase resource path, as
     * every name used here is.
     */
    private static Block register(String name, Block block) {
        return Registry.register(
                BuiltInRegistries.BLOCK,
                ResourceLocation.tryParse("cobblemonnestsdens:" + name),
                block
        );
    }
}
