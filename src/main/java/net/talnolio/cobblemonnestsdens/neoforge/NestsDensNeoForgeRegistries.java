/*
 * Wires the mod's content into NeoForge registries. Eight DeferredRegister instances, one per
 * registry type, are filled in the static initializer with suppliers that both create each object
 * and store it in a field of the common holder classes (NestsDensBlocks, NestsDensItems and so
 * on). Shared code therefore reads those fields rather than NeoForge handles. register attaches
 * each deferred register to the mod event bus. The suppliers run only later, when NeoForge fires
 * registration for their registry, and only then do the holder fields receive their values.
 */
package net.talnolio.cobblemonnestsdens.neoforge;

import com.mojang.serialization.MapCodec;

import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlockEntities;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlocks;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensCreativeTab;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensItems;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensMenuTypes;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensParticles;
import net.talnolio.cobblemonnestsdens.common.dimension.NestsDensDimensions;
import net.talnolio.cobblemonnestsdens.common.item.NestEggAppearance;
import net.talnolio.cobblemonnestsdens.common.worldgen.NestsDensWorldgen;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class NestsDensNeoForgeRegistries {
    /**
     * Every register uses the same namespace, so each entry's id is cobblemonnestsdens: followed
     * by the name passed to register.
     */
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("cobblemonnestsdens");
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("cobblemonnestsdens");
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "cobblemonnestsdens");
    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "cobblemonnestsdens");
    private static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "cobblemonnestsdens");
    private static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "cobblemonnestsdens");
    /**
     * Chunk generator types are registered as MapCodec instances, the form the vanilla chunk
     * generator registry holds.
     */
    private static final DeferredRegister<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATORS =
            DeferredRegister.create(Registries.CHUNK_GENERATOR, "cobblemonnestsdens");
    private static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "cobblemonnestsdens");

    static {
        // The static block runs when the class is first initialised, which happens before
        // register's body executes, so every entry is queued before the registers are attached to
        // the bus. Each lambda's assignment expression also yields the value returned to NeoForge,
        // so the holder field and the registered object are the same instance.
        BLOCKS.register("nest", () -> NestsDensBlocks.NEST = NestsDensBlocks.createNest());
        BLOCKS.register("nest_structure", () -> NestsDensBlocks.NEST_STRUCTURE = NestsDensBlocks.createNestStructure());
        BLOCKS.register("den_nest", () -> NestsDensBlocks.DEN_NEST = NestsDensBlocks.createDenNest());
        BLOCKS.register("endangered_nest", () -> NestsDensBlocks.ENDANGERED_NEST = NestsDensBlocks.createEndangeredNest());
        // The entrance and return portal blocks both come from createDenPortal and differ only in
        // the argument passed.
        BLOCKS.register("den_portal", () -> NestsDensBlocks.DEN_PORTAL = NestsDensBlocks.createDenPortal(10));
        BLOCKS.register("den_portal_frame", () -> NestsDensBlocks.DEN_PORTAL_FRAME = NestsDensBlocks.createDenPortalFrame());
        BLOCKS.register("den_portal_core", () -> NestsDensBlocks.DEN_PORTAL_CORE = NestsDensBlocks.createDenPortalCore());
        BLOCKS.register("den_return_portal", () -> NestsDensBlocks.DEN_RETURN_PORTAL = NestsDensBlocks.createDenPortal(8));

        // Block fields are read inside the item suppliers, not when the lambdas are created.
        // NeoForge fills the block registry before the item registry, so the block created above
        // is already stored by then. Every block except nest_structure gets a block item.
        ITEMS.register("nest", () -> NestsDensItems.NEST = NestsDensItems.createBlockItem(NestsDensBlocks.NEST));
        ITEMS.register("den_nest", () -> NestsDensItems.DEN_NEST = NestsDensItems.createBlockItem(NestsDensBlocks.DEN_NEST));
        ITEMS.register("endangered_nest", () -> NestsDensItems.ENDANGERED_NEST = NestsDensItems.createBlockItem(NestsDensBlocks.ENDANGERED_NEST));
        ITEMS.register("den_portal", () -> NestsDensItems.DEN_PORTAL = NestsDensItems.createBlockItem(NestsDensBlocks.DEN_PORTAL));
        ITEMS.register("den_portal_frame", () -> NestsDensItems.DEN_PORTAL_FRAME = NestsDensItems.createBlockItem(NestsDensBlocks.DEN_PORTAL_FRAME));
        ITEMS.register("den_portal_core", () -> NestsDensItems.DEN_PORTAL_CORE = NestsDensItems.createBlockItem(NestsDensBlocks.DEN_PORTAL_CORE));
        ITEMS.register("den_return_portal", () -> NestsDensItems.DEN_RETURN_PORTAL = NestsDensItems.createBlockItem(NestsDensBlocks.DEN_RETURN_PORTAL));
        ITEMS.register("nest_egg", () -> NestsDensItems.NEST_EGG = NestsDensItems.createNestEgg());
        // Treat items share one factory and differ only in the NestEggAppearance constant: one
        // item per constant listed here, eighteen in all.
        ITEMS.register("normal_treat", () -> NestsDensItems.NORMAL_TREAT = NestsDensItems.createTreat(NestEggAppearance.NORMAL));
        ITEMS.register("fire_treat", () -> NestsDensItems.FIRE_TREAT = NestsDensItems.createTreat(NestEggAppearance.FIRE));
        ITEMS.register("water_treat", () -> NestsDensItems.WATER_TREAT = NestsDensItems.createTreat(NestEggAppearance.WATER));
        ITEMS.register("electric_treat", () -> NestsDensItems.ELECTRIC_TREAT = NestsDensItems.createTreat(NestEggAppearance.ELECTRIC));
        ITEMS.register("grass_treat", () -> NestsDensItems.GRASS_TREAT = NestsDensItems.createTreat(NestEggAppearance.GRASS));
        ITEMS.register("ice_treat", () -> NestsDensItems.ICE_TREAT = NestsDensItems.createTreat(NestEggAppearance.ICE));
        ITEMS.register("fighting_treat", () -> NestsDensItems.FIGHTING_TREAT = NestsDensItems.createTreat(NestEggAppearance.FIGHTING));
        ITEMS.register("poison_treat", () -> NestsDensItems.POISON_TREAT = NestsDensItems.createTreat(NestEggAppearance.POISON));
        ITEMS.register("ground_treat", () -> NestsDensItems.GROUND_TREAT = NestsDensItems.createTreat(NestEggAppearance.GROUND));
        ITEMS.register("flying_treat", () -> NestsDensItems.FLYING_TREAT = NestsDensItems.createTreat(NestEggAppearance.FLYING));
        ITEMS.register("psychic_treat", () -> NestsDensItems.PSYCHIC_TREAT = NestsDensItems.createTreat(NestEggAppearance.PSYCHIC));
        ITEMS.register("bug_treat", () -> NestsDensItems.BUG_TREAT = NestsDensItems.createTreat(NestEggAppearance.BUG));
        ITEMS.register("rock_treat", () -> NestsDensItems.ROCK_TREAT = NestsDensItems.createTreat(NestEggAppearance.ROCK));
        ITEMS.register("ghost_treat", () -> NestsDensItems.GHOST_TREAT = NestsDensItems.createTreat(NestEggAppearance.GHOST));
        ITEMS.register("dragon_treat", () -> NestsDensItems.DRAGON_TREAT = NestsDensItems.createTreat(NestEggAppearance.DRAGON));
        ITEMS.register("dark_treat", () -> NestsDensItems.DARK_TREAT = NestsDensItems.createTreat(NestEggAppearance.DARK));
        ITEMS.register("steel_treat", () -> NestsDensItems.STEEL_TREAT = NestsDensItems.createTreat(NestEggAppearance.STEEL));
        ITEMS.register("fairy_treat", () -> NestsDensItems.FAIRY_TREAT = NestsDensItems.createTreat(NestEggAppearance.FAIRY));

        // Block entity types are registered for nest, nest_structure, den_nest, den_portal and
        // den_portal_core. endangered_nest and den_return_portal get none here.
        BLOCK_ENTITIES.register("nest", () -> NestsDensBlockEntities.NEST = NestsDensBlockEntities.createNest());
        BLOCK_ENTITIES.register("nest_structure", () -> NestsDensBlockEntities.NEST_STRUCTURE = NestsDensBlockEntities.createNestStructure());
        BLOCK_ENTITIES.register("den_nest", () -> NestsDensBlockEntities.DEN_NEST = NestsDensBlockEntities.createDenNest());
        BLOCK_ENTITIES.register("den_portal", () -> NestsDensBlockEntities.DEN_PORTAL = NestsDensBlockEntities.createDenPortal());
        BLOCK_ENTITIES.register("den_portal_core", () -> NestsDensBlockEntities.DEN_PORTAL_CORE = NestsDensBlockEntities.createDenPortalCore());

        MENUS.register("den_nest", () -> NestsDensMenuTypes.DEN_NEST = NestsDensMenuTypes.createDenNest());

        // The trailing braces create an anonymous subclass, which lets this code call the
        // protected SimpleParticleType constructor. false is passed as its overrideLimiter
        // argument.
        PARTICLE_TYPES.register("rare_glint", () -> NestsDensParticles.RARE_GLINT = new SimpleParticleType(false) {});
        PARTICLE_TYPES.register("epic_glint", () -> NestsDensParticles.EPIC_GLINT = new SimpleParticleType(false) {});
        PARTICLE_TYPES.register("legendary_glint", () -> NestsDensParticles.LEGENDARY_GLINT = new SimpleParticleType(false) {});

        // Feature and chunk generator suppliers store into NestsDensWorldgen and
        // NestsDensDimensions fields in the same way.
        FEATURES.register("nest", () -> NestsDensWorldgen.NEST_FEATURE = NestsDensWorldgen.createNestFeature());
        FEATURES.register("den", () -> NestsDensWorldgen.DEN_FEATURE = NestsDensWorldgen.createDenFeature());
        CHUNK_GENERATORS.register("den_void", () -> NestsDensDimensions.DEN_VOID = NestsDensDimensions.createDenVoid());
        // The creative tab is built in place and not stored in any holder field. Its contents come
        // from NestsDensCreativeTab.fill each time the tab is displayed, and the display
        // parameters are ignored.
        CREATIVE_MODE_TABS.register("main", () -> CreativeModeTab.builder()
                .title(NestsDensCreativeTab.title())
                .icon(NestsDensCreativeTab::icon)
                .displayItems((parameters, output) -> NestsDensCreativeTab.fill(output))
                .build());
    }

    private NestsDensNeoForgeRegistries() {}

    /**
     * Must receive the mod event bus before registration events fire. A deferred register not
     * attached here never runs its suppliers, so its holder fields are never assigned by this
     * class. The order of these calls does not set registration order, which follows NeoForge's
     * own registry order.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        MENUS.register(modEventBus);
        PARTICLE_TYPES.register(modEventBus);
        FEATURES.register(modEventBus);
        CHUNK_GENERATORS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
    }
}
