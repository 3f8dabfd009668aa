/*
 * Creates and registers the mod's items: one block item for each of seven blocks from
 * NestsDensBlocks, the nest egg, and a treat for each of eighteen type appearances. register runs
 * once and stores each registered item in a public static field, which the creative tab reads. It
 * needs NestsDensBlocks.register to have run first, because the block items are built from those
 * block fields.
 */
package net.talnolio.cobblemonnestsdens.common.core.registry;

import net.talnolio.cobblemonnestsdens.common.item.NestEggAppearance;
import net.talnolio.cobblemonnestsdens.common.item.NestEggItem;
import net.talnolio.cobblemonnestsdens.common.item.NestTreatItem;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class NestsDensItems {
    public static Item NEST;
    public static Item DEN_NEST;
    public static Item ENDANGERED_NEST;
    public static Item DEN_PORTAL;
    public static Item DEN_PORTAL_FRAME;
    public static Item DEN_PORTAL_CORE;
    public static Item DEN_RETURN_PORTAL;
    public static Item NEST_EGG;
    public static Item NORMAL_TREAT;
    public static Item FIRE_TREAT;
    public static Item WATER_TREAT;
    public static Item ELECTRIC_TREAT;
    public static Item GRASS_TREAT;
    public static Item ICE_TREAT;
    public static Item FIGHTING_TREAT;
    public static Item POISON_TREAT;
    public static Item GROUND_TREAT;
    public static Item FLYING_TREAT;
    public static Item PSYCHIC_TREAT;
    public static Item BUG_TREAT;
    public static Item ROCK_TREAT;
    public static Item GHOST_TREAT;
    public static Item DRAGON_TREAT;
    public static Item DARK_TREAT;
    public static Item STEEL_TREAT;
    public static Item FAIRY_TREAT;

    private NestsDensItems() {
    }

    /**
     * Returns at once if NEST is already set, so a repeated call registers nothing.
     */
    public static void register() {
        if (NEST != null) {
            return;
        }

        // Each block item takes its block's id; the nest structure block gets no item.
        NEST = register("nest", createBlockItem(NestsDensBlocks.NEST));
        DEN_NEST = register("den_nest", createBlockItem(NestsDensBlocks.DEN_NEST));
        ENDANGERED_NEST = register("endangered_nest", createBlockItem(NestsDensBlocks.ENDANGERED_NEST));
        DEN_PORTAL = register("den_portal", createBlockItem(NestsDensBlocks.DEN_PORTAL));
        DEN_PORTAL_FRAME = register("den_portal_frame", createBlockItem(NestsDensBlocks.DEN_PORTAL_FRAME));
        DEN_PORTAL_CORE = register("den_portal_core", createBlockItem(NestsDensBlocks.DEN_PORTAL_CORE));
        DEN_RETURN_PORTAL = register("den_return_portal", createBlockItem(NestsDensBlocks.DEN_RETURN_PORTAL));
        NEST_EGG = register("nest_egg", createNestEgg());
        // Treat ids come from each appearance's modelSuffix, so changing a suffix changes the
        // registered item id.
        NORMAL_TREAT = registerTreat(NestEggAppearance.NORMAL);
        FIRE_TREAT = registerTreat(NestEggAppearance.FIRE);
        WATER_TREAT = registerTreat(NestEggAppearance.WATER);
        ELECTRIC_TREAT = registerTreat(NestEggAppearance.ELECTRIC);
        GRASS_TREAT = registerTreat(NestEggAppearance.GRASS);
        ICE_TREAT = registerTreat(NestEggAppearance.ICE);
        FIGHTING_TREAT = registerTreat(NestEggAppearance.FIGHTING);
        POISON_TREAT = registerTreat(NestEggAppearance.POISON);
        GROUND_TREAT = registerTreat(NestEggAppearance.GROUND);
        FLYING_TREAT = registerTreat(NestEggAppearance.FLYING);
        PSYCHIC_TREAT = registerTreat(NestEggAppearance.PSYCHIC);
        BUG_TREAT = registerTreat(NestEggAppearance.BUG);
        ROCK_TREAT = registerTreat(NestEggAppearance.ROCK);
        GHOST_TREAT = registerTreat(NestEggAppearance.GHOST);
        DRAGON_TREAT = registerTreat(NestEggAppearance.DRAGON);
        DARK_TREAT = registerTreat(NestEggAppearance.DARK);
        STEEL_TREAT = registerTreat(NestEggAppearance.STEEL);
        FAIRY_TREAT = registerTreat(NestEggAppearance.FAIRY);
    }

    public static Item createBlockItem(Block block) {
        return new BlockItem(block, new Item.Properties());
    }

    public static Item createNestEgg() {
        return new NestEggItem(new Item.Properties());
    }

    /**
     * Each treat is built with the appearance it belongs to.
     */
    public static Item createTreat(NestEggAppearance affinity) {
        return new NestTreatItem(affinity, new Item.Properties());
    }

    /**
     * Adds the mod namespace as a prefix and returns the registered item so it can be stored in a
     * field.
     */
    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.tryParse("cobblemonnestsdens:" + name), item);
    }

    /**
     * For an appearance whose modelSuffix is fire, this registers cobblemonnestsdens:fire_treat.
     */
    private static Item registerTreat(NestEggAppearance affinity) {
        return register(affinity.modelSuffix() + "_treat", createTreat(affinity));
    }
}
