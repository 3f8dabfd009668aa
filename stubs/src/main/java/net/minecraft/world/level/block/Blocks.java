// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

/**
 * Registers only a handful of blocks, all with default properties except air, whereas Minecraft
 * registers many more and gives each its own hardness, sound and other properties.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().replaceable().noCollission()));
    public static final Block STONE = register("stone");
    public static final Block OBSIDIAN = register("obsidian");
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian");
    public static final Block NETHERITE_BLOCK = register("netherite_block");
    public static final Block EMERALD_BLOCK = register("emerald_block");
    public static final Block LAPIS_BLOCK = register("lapis_block");
    public static final Block COAL_ORE = register("coal_ore");
    public static final Block IRON_ORE = register("iron_ore");
    public static final Block COPPER_ORE = register("copper_ore");
    public static final Block GOLD_ORE = register("gold_ore");
    public static final Block REDSTONE_ORE = register("redstone_ore");
    public static final Block LAPIS_ORE = register("lapis_ore");
    public static final Block DIAMOND_ORE = register("diamond_ore");
    public static final Block EMERALD_ORE = register("emerald_ore");

    private static Block register(String name) { return register(name, new Block(Properties.of())); }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
