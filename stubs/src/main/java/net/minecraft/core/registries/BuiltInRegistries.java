// Stand-in for Minecraft: not the real code.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.*;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
    public static final Registry<Block> BLOCK = add(new DefaultedMappedRegistry<>("air", Registries.BLOCK));
    public static final Registry<Item> ITEM = add(new DefaultedMappedRegistry<>("air", Registries.ITEM));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE));
    public static final Registry<MenuType<?>> MENU = add(new MappedRegistry<>(Registries.MENU));
    public static final Registry<Feature<?>> FEATURE = add(new MappedRegistry<>(Registries.FEATURE));
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = add(new MappedRegistry<>(Registries.PARTICLE_TYPE));
    public static final Registry<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATOR = add(new MappedRegistry<>(Registries.CHUNK_GENERATOR));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(new MappedRegistry<>(Registries.CREATIVE_MODE_TAB));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE));
    private static final Object[] VANILLA = {DataComponents.CUSTOM_DATA, Blocks.AIR, Items.AIR};

    private static <T> Registry<T> add(Registry<T> registry) { return Registry.register(REGISTRY, registry.key().location(), registry); }
    /**
     * An unknown key makes and adds a new empty registry here, while a lookup in Minecraft's root
     * registry gives null for an unknown key.
     */
    public static Registry<?> byKey(ResourceKey<? extends Registry<?>> key) { return REGISTRY.containsKey(key.location()) ? REGISTRY.get(key.location()) : add(new MappedRegistry(key)); }
}
