/*
 * Integration tests on one shared server whose endangered nest pool lists mew, celebi and an
 * unknown id. Each test builds a portal frame at its own z, forces the core's form, walks a player
 * in, and checks the den nest's guardian and reward egg. Frames sit at z 0, 100 and 200 so tests
 * on the shared server stay apart.
 */
package net.talnolio.cobblemonnestsdens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.List;
import java.util.Set;

import net.talnolio.cobblemonnestsdens.common.block.entity.DenNestBlockEntity;
import net.talnolio.cobblemonnestsdens.common.block.entity.DenNestMenu;
import net.talnolio.cobblemonnestsdens.common.block.entity.DenPortalCoreBlockEntity;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlocks;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensItems;
import net.talnolio.cobblemonnestsdens.common.den.DenForm;
import net.talnolio.cobblemonnestsdens.common.den.DenHabitat;
import net.talnolio.cobblemonnestsdens.common.dimension.NestsDensDimensions;
import net.talnolio.cobblemonnestsdens.common.portal.DenInstanceSavedData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DenTest {
    /**
     * Started once in start and shared by every test.
     */
    private static MinecraftServer server;
    private static ServerLevel overworld;
    private static ServerLevel den;

    @BeforeAll
    static void start() throws Exception {
        // The pool holds "cobblemon:nothing", so the legendary test also checks that an unknown id
        // is never drawn.
        server = TestHost.start("{\"endangered_nest_pokemon_pool\": [\"cobblemon:mew\", \"cobblemon:celebi\", \"cobblemon:nothing\"]}");
        overworld = server.overworld();
        den = NestsDensDimensions.getDenLevel(server);
    }

    /** Lights a frame at bottomLeft, lets the player walk in and gives the den nest's position. */
    private static BlockPos enter(ServerPlayer player, DenPortalCoreBlockEntity core, BlockPos bottomLeft) {
        // The player stands at x + 2.5, y + 1, z + 0.5: the middle column of the frame and one
        // block above its bottom row. One server tick must carry them into the den.
        player.setPos(bottomLeft.getX() + 2.5D, bottomLeft.getY() + 1.0D, bottomLeft.getZ() + 0.5D);
        server.tick();
        assertEquals(den, player.level());
        // The den nest sits one block above the instance's origin.
        return DenInstanceSavedData.get(server).getInstance(core.getInstanceId()).origin().above();
    }

    private static List<PokemonEntity> guardians(BlockPos nest) {
        return TestHost.pokemonNear(den, nest);
    }

    private static CompoundTag eggData(ItemStack egg) {
        assertTrue(egg.is(NestsDensItems.NEST_EGG));
        return egg.get(DataComponents.CUSTOM_DATA).copyTag();
    }

    /**
     * A live guardian blocks the nest. Once the guardian is gone, the nest gives exactly one egg
     * of the guardian's species, and it keeps that state through a save and load.
     */
    @Test
    void onceTheGuardianIsGoneTheDenNestGivesOneRewardEgg() {
        final BlockPos bottomLeft = new BlockPos(0, 64, 0);
        final DenPortalCoreBlockEntity core = TestHost.frame(overworld, bottomLeft);
        core.forceReactivate(DenForm.RARE);
        final ServerPlayer player = TestHost.join(server, BlockPos.ZERO);
        final BlockPos nest = enter(player, core, bottomLeft);
        assertTrue(den.getBlockState(nest).is(NestsDensBlocks.DEN_NEST));
        assertTrue(den.getBlockState(nest.east(1)).is(NestsDensBlocks.NEST_STRUCTURE));
        final List<PokemonEntity> guardians = guardians(nest);
        assertEquals(1, guardians.size());
        final var species = guardians.get(0).getPokemon().getSpecies();
        // A rare den's guardian must carry no legendary or mythical label.
        assertTrue(species.getLabels().stream().noneMatch(label -> label.contains("legendary") || label.contains("mythical")));

        TestHost.use(player, nest, ItemStack.EMPTY);
        // With the guardian alive, using the nest opens no menu.
        assertNull(player.containerMenu);

        guardians.get(0).discard();
        TestHost.use(player, nest, ItemStack.EMPTY);
        final DenNestMenu menu = assertInstanceOf(DenNestMenu.class, player.containerMenu);
        final CompoundTag egg = eggData(menu.getSlot(0).getItem());
        assertEquals(species.getResourceIdentifier().toString(), egg.getString("Species"));
        // Forms compare by declaration order, so any form declared at or after RARE passes.
        assertTrue(DenForm.valueOf(egg.getString("DenForm").toUpperCase()).compareTo(DenForm.RARE) >= 0);

        // A shift-click on slot 0 moves the egg into the player's inventory.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, player);
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        assertEquals(1, player.getInventory().countItem(NestsDensItems.NEST_EGG));

        final var blockEntity = (DenNestBlockEntity) den.getBlockEntity(nest);
        final CompoundTag saved = blockEntity.saveWithoutMetadata(den.registryAccess());
        final DenNestBlockEntity loaded = new DenNestBlockEntity(nest, den.getBlockState(nest));
        loaded.loadWithComponents(saved, den.registryAccess());
        // Saving, loading into a fresh block entity and saving again must give an equal tag, so
        // the nest keeps its state.
        assertEquals(saved, loaded.saveWithoutMetadata(den.registryAccess()));

        TestHost.use(player, nest, ItemStack.EMPTY);
        // A later use opens the menu with an empty slot, so the reward is given only once.
        assertTrue(assertInstanceOf(DenNestMenu.class, player.containerMenu).getSlot(0).getItem().isEmpty());
    }

    @Test
    void aForcedEndangeredNestDrawsItsGuardianFromThePoolAndGivesALegendaryEgg() {
        final BlockPos bottomLeft = new BlockPos(0, 64, 100);
        final DenPortalCoreBlockEntity core = TestHost.frame(overworld, bottomLeft);
        core.forceReactivate(DenForm.LEGENDARY, DenHabitat.FOREST, true);
        final ServerPlayer player = TestHost.join(server, BlockPos.ZERO);
        final BlockPos nest = enter(player, core, bottomLeft);
        // Forced with LEGENDARY form and FOREST habitat, the den must hold an endangered nest
        // block.
        assertTrue(den.getBlockState(nest).is(NestsDensBlocks.ENDANGERED_NEST));
        final List<PokemonEntity> guardians = guardians(nest);
        assertEquals(1, guardians.size());
        final String species = guardians.get(0).getPokemon().getSpecies().getResourceIdentifier().toString();
        // The guardian must come from the listed pool, never from the unknown id.
        assertTrue(Set.of("cobblemon:mew", "cobblemon:celebi").contains(species));

        guardians.get(0).discard();
        TestHost.use(player, nest, ItemStack.EMPTY);
        final CompoundTag egg = eggData(player.containerMenu.getSlot(0).getItem());
        assertEquals(species, egg.getString("Species"));
        // The form is stored lowercase, as NestEggItem.setReward writes it.
        assertEquals("legendary", egg.getString("DenForm"));
    }

    @Test
    void whereOnlyLabelledSpeciesSpawnTheDenHasNoGuardianAndNoReward() {
        final BlockPos bottomLeft = new BlockPos(0, 64, 200);
        // The biome at this frame is set to jagged peaks with "mewtwo" before the frame is built.
        TestHost.biome(overworld, bottomLeft, "minecraft:jagged_peaks", "mewtwo");
        final DenPortalCoreBlockEntity core = TestHost.frame(overworld, bottomLeft);
        core.forceReactivate(DenForm.NORMAL);
        final ServerPlayer player = TestHost.join(server, BlockPos.ZERO);
        final BlockPos nest = enter(player, core, bottomLeft);
        // With no guardian, using the nest opens no menu, so no egg is given.
        assertTrue(guardians(nest).isEmpty());
        TestHost.use(player, nest, ItemStack.EMPTY);
        assertNull(player.containerMenu);
    }
}
