/*
 * Exercises the nest block and its eggs on one server started once for the class, with each test
 * working on its own row of blocks 100 apart along z so nests, biomes and players don't meet.
 * Tests place a nest through a real right click, move the clock with TestHost.tickAt to when an
 * egg is due, and check the block state, the block entity's countdown and the items the player
 * gets back. The treat tests check how treats shorten the countdown and bias the species, and a
 * direct call to NestEggResolver measures that bias over many draws. The last test walks a player
 * one block per tick through a tick listener so that a carried egg hatches.
 */
package net.talnolio.cobblemonnestsdens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;
import java.util.Set;

import net.talnolio.cobblemonnestsdens.common.block.NestBlock;
import net.talnolio.cobblemonnestsdens.common.block.entity.NestBlockEntity;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensItems;
import net.talnolio.cobblemonnestsdens.common.den.DenEggReward;
import net.talnolio.cobblemonnestsdens.common.den.DenForm;
import net.talnolio.cobblemonnestsdens.common.item.NestEggAppearance;
import net.talnolio.cobblemonnestsdens.common.item.NestEggItem;
import net.talnolio.cobblemonnestsdens.common.nest.NestEggResolver;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NestTest {
    /**
     * Ticks in one hour at 20 ticks a second; a new or just emptied nest sets its next egg this
     * far ahead.
     */
    private static final int HOUR = 72_000;
    private static MinecraftServer server;
    private static ServerLevel level;
    private static ServerPlayer walker;

    @BeforeAll
    static void start() throws Exception {
        // Hatch steps are set to 10 so the carried-egg test hatches on the tenth block walked.
        server = TestHost.start("{\"average_egg_hatch_steps\": 10}");
        level = server.overworld();
        // The walker moves a block east each tick before the inventory ticks.
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Pre.class, event -> {
            // The listener stays registered for the whole class, and walker is null except during
            // the carried-egg test, so other tests' players never drift.
            if (walker != null) {
                walker.setPos(walker.getX() + 1.0D, walker.getY(), walker.getZ());
            }
        });
    }

    /**
     * Stone goes under pos, and the nest item is used on the stone's top face, which places the
     * nest into pos itself; the block entity found there is returned.
     */
    private static NestBlockEntity placeNest(ServerPlayer player, BlockPos pos) {
        level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
        TestHost.use(player, pos.below(), new ItemStack(NestsDensItems.NEST));
        return (NestBlockEntity) level.getBlockEntity(pos);
    }

    /**
     * Returns the first matching stack in slot order, or EMPTY when the player holds none.
     */
    private static ItemStack find(ServerPlayer player, Item item) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            if (player.getInventory().getItem(slot).is(item)) {
                return player.getInventory().getItem(slot);
            }
        }
        return ItemStack.EMPTY;
    }

    @Test
    void aPlacedNestLaysAnEggOfALocalSpeciesThatTheEmptyHandCollects() {
        final BlockPos pos = new BlockPos(0, 64, 0);
        // The meadow pool gets eevee and charmander at equal weight, so either may be laid.
        TestHost.biome(level, pos, "minecraft:meadow", "eevee", "charmander");
        // The player stands two blocks east, close enough for the nest to lay.
        final ServerPlayer player = TestHost.join(server, pos.east(2));
        final NestBlockEntity nest = placeNest(player, pos);
        // The countdown starts when the nest is placed.
        assertEquals(level.getGameTime() + HOUR, nest.getNextEggTime());

        TestHost.tickAt(server, nest.getNextEggTime());
        assertTrue(level.getBlockState(pos).getValue(NestBlock.HAS_EGG));
        final Species species = nest.getStoredSpecies();
        assertTrue(Set.of("eevee", "charmander").contains(species.getResourceIdentifier().getPath()));

        // An empty hand on a nest holding an egg moves the egg into the inventory.
        TestHost.use(player, pos, ItemStack.EMPTY);
        final ItemStack egg = find(player, NestsDensItems.NEST_EGG);
        // The egg item records the species id in custom data and the matching egg model in custom
        // model data.
        assertEquals(species.getResourceIdentifier().toString(), egg.get(DataComponents.CUSTOM_DATA).copyTag().getString("Species"));
        assertEquals(NestEggAppearance.fromSpecies(species).modelData(), egg.get(DataComponents.CUSTOM_MODEL_DATA).value());
        assertFalse(level.getBlockState(pos).getValue(NestBlock.HAS_EGG));
        // Collecting restarts a full hour from the moment of collection.
        assertEquals(level.getGameTime() + HOUR, nest.getNextEggTime());
    }

    @Test
    void treatsOfOneKindShortenTheCountdownAndComeBackToTheEmptyHand() {
        final BlockPos pos = new BlockPos(0, 64, 100);
        final ServerPlayer player = TestHost.join(server, pos.east(2));
        final NestBlockEntity nest = placeNest(player, pos);
        final long due = nest.getNextEggTime();
        // Five fire treats, three of which are used, so two must stay in the stack.
        final ItemStack fire = new ItemStack(NestsDensItems.FIRE_TREAT, 5);
        for (int i = 0; i < 3; i++) {
            TestHost.use(player, pos, fire);
        }
        assertEquals(3, nest.getTreatCount());
        assertEquals(2, fire.getCount());
        // Each treat takes 14,400 ticks (twelve minutes) off the countdown: three take 43,200.
        assertEquals(due - 3 * 14_400, nest.getNextEggTime());

        final ItemStack water = new ItemStack(NestsDensItems.WATER_TREAT);
        // A nest already holding fire treats refuses a treat of another type and leaves the stack
        // untouched.
        assertFalse(nest.placeTreat(player, water));
        assertEquals(1, water.getCount());

        // An empty hand takes every treat back: all three return to the inventory.
        TestHost.use(player, pos, ItemStack.EMPTY);
        assertEquals(0, nest.getTreatCount());
        assertEquals(3, player.getInventory().countItem(NestsDensItems.FIRE_TREAT));

        final ServerPlayer creative = TestHost.join(server, pos.east(-2));
        // In creative the held stack is not used up (4 stays 4), yet the nest still counts the
        // treat, and taking it back adds nothing to the creative inventory.
        creative.getAbilities().instabuild = true;
        final ItemStack held = new ItemStack(NestsDensItems.FIRE_TREAT, 4);
        TestHost.use(creative, pos, held);
        assertEquals(4, held.getCount());
        assertEquals(1, nest.getTreatCount());
        TestHost.use(creative, pos, ItemStack.EMPTY);
        assertEquals(0, nest.getTreatCount());
        assertEquals(0, creative.getInventory().countItem(NestsDensItems.FIRE_TREAT));
    }

    @Test
    void treatsBiasTheEggTowardTheirTypeFivePercentATreatUpToSeventy() {
        final BlockPos pos = new BlockPos(0, 64, 200);
        TestHost.biome(level, pos, "minecraft:grove", "eevee", "charmander");
        final ServerPlayer player = TestHost.join(server, pos.east(2));
        final NestBlockEntity nest = placeNest(player, pos);
        // Creative lets a single treat be used twenty times.
        player.getAbilities().instabuild = true;
        final ItemStack fire = new ItemStack(NestsDensItems.FIRE_TREAT);
        TestHost.use(player, pos, fire);
        // 20 treats at 5% each would make 100%, so the 70% read after them shows the chance is
        // capped; the cap is reached at 14 treats.
        assertEquals(0.05F, nest.getTreatAffinityChance(), 1.0E-6F);
        for (int i = 0; i < 19; i++) {
            TestHost.use(player, pos, fire);
        }
        assertEquals(0.7F, nest.getTreatAffinityChance(), 1.0E-6F);

        // A fixed seed makes the 4000 draws repeat identically on every run.
        final RandomSource random = RandomSource.create(7L);
        int biased = 0;
        int unbiased = 0;
        for (int i = 0; i < 4000; i++) {
            // The same random source feeds both calls, so biased and unbiased draws alternate on
            // one sequence.
            biased += isFire(NestEggResolver.resolve(player, pos, random, NestEggAppearance.FIRE, 0.7F).randomSpecies().orElseThrow()) ? 1 : 0;
            unbiased += isFire(NestEggResolver.resolve(player, pos, random, NestEggAppearance.FIRE, 0.0F).randomSpecies().orElseThrow()) ? 1 : 0;
        }
        // 70% of draws keep only fire species; the other 30% pick from both evenly: 85% fire.
        assertEquals(0.85D, biased / 4000.0D, 0.03D);
        // With no bias, eevee and charmander share equal spawn weights in the grove, so about half
        // the draws are fire.
        assertEquals(0.5D, unbiased / 4000.0D, 0.03D);
    }

    private static boolean isFire(Species species) {
        // Compares the primary type only; eevee counts as not fire.
        return species.getPrimaryType().getName().equals("fire");
    }

    @Test
    void withNothingToLayTheNestRetriesInThirtySecondsAndAFarPlayerGetsNoEgg() {
        final BlockPos pos = new BlockPos(0, 64, 300);
        // The void has no spawn entries yet, so the nest finds nothing to lay.
        TestHost.biome(level, pos, "minecraft:the_void");
        final ServerPlayer player = TestHost.join(server, pos.east(2));
        final NestBlockEntity nest = placeNest(player, pos);
        TestHost.tickAt(server, nest.getNextEggTime());
        assertFalse(nest.hasStoredEgg());
        // An empty draw schedules a retry 600 ticks (thirty seconds) later instead of a full hour.
        assertEquals(level.getGameTime() + 600, nest.getNextEggTime());

        // Eevee is added to the void pool, so the next attempt has a species.
        TestHost.biome(level, pos, "minecraft:the_void", "eevee");
        // At 70.5 blocks east the player is too far and no egg is laid.
        player.setPos(pos.getX() + 70.5D, pos.getY(), pos.getZ());
        TestHost.tickAt(server, nest.getNextEggTime());
        assertFalse(nest.hasStoredEgg());
        // At 60.5 blocks the player is close enough, so the range limit lies between these two
        // distances.
        player.setPos(pos.getX() + 60.5D, pos.getY(), pos.getZ());
        // The clock is rounded up to the next whole second, so this single tick is enough.
        TestHost.tickAt(server, level.getGameTime() + 1);
        assertEquals("eevee", nest.getStoredSpecies().getName().toLowerCase());
    }

    @Test
    void anEggLeftTwentyMinutesHatchesAboveTheNestAndTheNestStateSurvivesSaving() {
        final BlockPos pos = new BlockPos(0, 64, 400);
        TestHost.biome(level, pos, "minecraft:taiga", "squirtle");
        final ServerPlayer player = TestHost.join(server, pos.east(2));
        final NestBlockEntity nest = placeNest(player, pos);
        TestHost.tickAt(server, nest.getNextEggTime());
        assertTrue(nest.hasStoredEgg());

        // The tag is saved, loaded into a fresh block entity and saved again; equal tags show
        // every stored field round-trips.
        final var registries = level.registryAccess();
        final var tag = nest.saveWithoutMetadata(registries);
        final NestBlockEntity loaded = new NestBlockEntity(pos, level.getBlockState(pos));
        loaded.loadWithComponents(tag, registries);
        assertEquals(tag, loaded.saveWithoutMetadata(registries));
        // The client update packet carries the same tag as the save, so clients see the full nest
        // state.
        assertEquals(tag, ((ClientboundBlockEntityDataPacket) nest.getUpdatePacket()).getTag());

        // 24,000 ticks is twenty minutes; an egg left that long hatches and leaves the nest.
        TestHost.tickAt(server, level.getGameTime() + 24_000);
        assertFalse(nest.hasStoredEgg());
        final PokemonEntity hatched = TestHost.pokemonNear(level, pos).get(0);
        // The hatched Pokémon stands in the block above the nest.
        assertEquals(pos.above(), hatched.blockPosition());
        assertEquals("squirtle", hatched.getPokemon().getSpecies().getName().toLowerCase());
    }

    @Test
    void aCarriedEggHatchesIntoThePartyWithItsDenReward() {
        final ServerPlayer player = TestHost.join(server, new BlockPos(0, 64, 500));
        final Species eevee = PokemonSpecies.INSTANCE.getByIdentifier(ResourceLocation.parse("cobblemon:eevee"));
        final ItemStack egg = NestEggItem.create(eevee, player, NestsDensItems.NEST_EGG);
        // The reward is an HP IV, a Speed EV, shiny and the EPIC form; the checks below read 31
        // and 252 for these stats.
        NestEggItem.setReward(egg, new DenEggReward(eevee, List.of(Stats.HP), List.of(Stats.SPEED), true, DenForm.EPIC));
        player.getInventory().add(egg);
        // One tick with the player standing still comes before the walking starts, so the first
        // block walked counts as the first step.
        server.tick();
        walker = player;
        // Nine blocks walked leave the egg unhatched, and the tenth hatches it, matching the ten
        // hatch steps set in start.
        for (int i = 0; i < 9; i++) {
            server.tick();
        }
        assertEquals(1, player.getInventory().countItem(NestsDensItems.NEST_EGG));
        server.tick();
        // The walker is cleared straight after the hatching tick so the player stops moving.
        walker = null;
        assertEquals(0, player.getInventory().countItem(NestsDensItems.NEST_EGG));
        // The player joined with a fresh UUID, so the only party member is the hatched one.
        final Pokemon hatched = Cobblemon.INSTANCE.getStorage().getParty(player).iterator().next();
        assertNotNull(hatched);
        assertEquals(eevee, hatched.getSpecies());
        assertEquals(31, hatched.getIvs().get(Stats.HP));
        assertEquals(252, hatched.getEvs().get(Stats.SPEED));
        assertTrue(hatched.getShiny());
    }
}
