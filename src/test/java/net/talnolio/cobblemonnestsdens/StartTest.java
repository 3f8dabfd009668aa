/*
 * Checks startup: how many entries the mod puts in each registry, that every public field of the
 * block and item holders is set, that the den dimension exists and that default settings are
 * written to the config file. A second test writes invalid settings, reloads them and checks each
 * bad value falls back to its default both in memory and in the rewritten file. The settings file
 * is read in start, right after launch, because the invalid-settings test overwrites that same
 * file and the tests may run in either order. A last test builds the creative tab and checks its
 * item order, name and icon.
 */
package net.talnolio.cobblemonnestsdens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import net.talnolio.cobblemonnestsdens.common.config.NestsDensConfig;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlocks;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensItems;
import net.talnolio.cobblemonnestsdens.common.dimension.NestsDensDimensions;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {
    private static MinecraftServer server;
    private static String writtenSettings;

    @BeforeAll
    static void start() throws Exception {
        server = TestHost.start(null);
        writtenSettings = Files.readString(TestHost.CONFIG);
    }

    private static long count(Registry<?> registry) {
        // Only ids in the mod's own namespace are counted, so entries from the game and other mods
        // don't change the numbers.
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("cobblemonnestsdens")).count();
    }

    @Test
    void startRegistersEverythingAndWritesTheDefaultSettings() throws Exception {
        // The expected counts follow the order of the registries listed after them; the 26 items
        // match the 26 entries the creative tab lists below.
        assertEquals(List.of(8L, 26L, 5L, 1L, 3L, 2L, 1L, 1L), List.of(count(BuiltInRegistries.BLOCK), count(BuiltInRegistries.ITEM),
                count(BuiltInRegistries.BLOCK_ENTITY_TYPE), count(BuiltInRegistries.MENU), count(BuiltInRegistries.PARTICLE_TYPE),
                count(BuiltInRegistries.FEATURE), count(BuiltInRegistries.CHUNK_GENERATOR), count(BuiltInRegistries.CREATIVE_MODE_TAB)));
        for (Class<?> holder : List.of(NestsDensBlocks.class, NestsDensItems.class)) {
            for (Field field : holder.getFields()) {
                // The field name is the failure message, so an unset entry is named in the report.
                assertNotNull(field.get(null), field.getName());
            }
        }
        assertEquals(NestsDensBlocks.NEST, BuiltInRegistries.BLOCK.get(ResourceLocation.parse("cobblemonnestsdens:nest")));
        assertNotNull(server.getLevel(NestsDensDimensions.DEN_DIMENSION));
        final JsonObject saved = JsonParser.parseString(writtenSettings).getAsJsonObject();
        assertEquals(15, saved.get("den_rarity_chance").getAsInt());
        assertEquals(20, saved.getAsJsonArray("endangered_nest_pokemon_pool").size());
    }

    @Test
    void invalidSettingsFallBackToTheirDefaultsAndAreWrittenBack() throws Exception {
        // 0 and 150 are out of range and 4 is valid, while the pool is given as a string instead
        // of an array.
        Files.writeString(TestHost.CONFIG, "{\"den_rarity_chance\": 0, \"nest_rarity_chance\": 4, \"endangered_nest_chance\": 150,"
                + " \"endangered_nest_pokemon_pool\": \"cobblemon:mew\"}");
        NestsDensConfig.load();
        // Each invalid value falls back on its own: 0 becomes 15, 4 is kept, 150 becomes 20 and
        // the pool returns to its 20 default entries.
        assertEquals(15, NestsDensConfig.denRarityChance());
        assertEquals(4, NestsDensConfig.nestRarityChance());
        assertEquals(20, NestsDensConfig.endangeredNestChance());
        assertEquals(20, NestsDensConfig.endangeredNestPokemonPool().size());
        // The file is read again after load to show the corrected values were written back.
        final JsonObject saved = JsonParser.parseString(Files.readString(TestHost.CONFIG)).getAsJsonObject();
        assertEquals(15, saved.get("den_rarity_chance").getAsInt());
        assertEquals(20, saved.get("endangered_nest_chance").getAsInt());
        assertTrue(saved.get("endangered_nest_pokemon_pool").isJsonArray());
    }

    @Test
    void creativeTabListsTheItemsInFillOrderUnderAnEggIcon() {
        final CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.parse("cobblemonnestsdens:main"));
        // The contents are built with the vanilla feature flags and without operator items before
        // the list is read.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlags.VANILLA_SET, false, null));
        final List<String> ids = tab.getDisplayItems().stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath()).toList();
        assertEquals(List.of("nest", "den_nest", "endangered_nest", "den_portal_frame", "den_portal_core", "den_portal",
                "den_return_portal", "nest_egg", "normal_treat", "fire_treat", "water_treat", "electric_treat", "grass_treat",
                "ice_treat", "fighting_treat", "poison_treat", "ground_treat", "flying_treat", "psychic_treat", "bug_treat",
                "rock_treat", "ghost_treat", "dragon_treat", "dark_treat", "steel_treat", "fairy_treat"), ids);
        assertEquals("itemGroup.cobblemonnestsdens", ((TranslatableContents) tab.getDisplayName().getContents()).getKey());
        final ItemStack icon = tab.getIconItem();
        assertEquals(NestsDensItems.NEST_EGG, icon.getItem());
        final int model = icon.get(DataComponents.CUSTOM_MODEL_DATA).value();
        // The check accepts any egg model from 1 to 18, so the icon need not be one particular
        // egg.
        assertTrue(model >= 1 && model <= 18);
    }
}
