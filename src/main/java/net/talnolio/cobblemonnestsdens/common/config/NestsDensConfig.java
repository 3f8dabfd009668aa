/*
 * Loads the mod's tuning values from config/cobblemonnestsdens.json into static fields, then
 * rewrites the file so it holds every key. load starts from a JSON object filled with the defaults
 * and lays the file's contents over it. It then checks each key with readPositiveInt,
 * readPercentInt or readStringList; when a value is rejected, these put the default back into that
 * object, and save writes the repaired object out. The static getters return the values from the
 * last load, or the defaults if load has not run yet.
 */
package net.talnolio.cobblemonnestsdens.common.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.talnolio.cobblemonnestsdens.NestsAndDens;

public final class NestsDensConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * This is a relative path, so it resolves against the process working directory; save creates
     * the config folder when it is missing.
     */
    private static final Path CONFIG_PATH = Path.of("config", "cobblemonnestsdens.json");
    private static final int DEFAULT_DEN_RARITY_CHANCE = 15;
    private static final int DEFAULT_NEST_RARITY_CHANCE = 10;
    private static final int DEFAULT_MAX_DEN_EGG_REROLLS = 16;
    private static final int DEFAULT_AVERAGE_EGG_HATCH_STEPS = 5120;
    private static final int DEFAULT_ENDANGERED_NEST_CHANCE = 20;
    private static final int DEFAULT_ENDANGERED_NEST_LEGENDARY_EGG_CHANCE = 40;
    /**
     * This list is immutable, and readStringList returns this same instance when the key is
     * missing or is not an array.
     */
    private static final List<String> DEFAULT_ENDANGERED_NEST_POKEMON_POOL = List.of(
            "cobblemon:mew",
            "cobblemon:celebi",
            "cobblemon:manaphy",
            "cobblemon:phione",
            "cobblemon:shaymin",
            "cobblemon:victini",
            "cobblemon:meloetta",
            "cobblemon:cosmog",
            "cobblemon:kubfu",
            "cobblemon:omanyte",
            "cobblemon:kabuto",
            "cobblemon:aerodactyl",
            "cobblemon:lileep",
            "cobblemon:anorith",
            "cobblemon:cranidos",
            "cobblemon:shieldon",
            "cobblemon:tirtouga",
            "cobblemon:archen",
            "cobblemon:tyrunt",
            "cobblemon:amaura"
    );
    /**
     * Each field starts at its default, so code that reads the getters before load runs sees the
     * default values.
     */
    private static int denRarityChance = DEFAULT_DEN_RARITY_CHANCE;
    private static int nestRarityChance = DEFAULT_NEST_RARITY_CHANCE;
    private static int maxDenEggRerolls = DEFAULT_MAX_DEN_EGG_REROLLS;
    private static int averageEggHatchSteps = DEFAULT_AVERAGE_EGG_HATCH_STEPS;
    private static int endangeredNestChance = DEFAULT_ENDANGERED_NEST_CHANCE;
    private static int endangeredNestLegendaryEggChance = DEFAULT_ENDANGERED_NEST_LEGENDARY_EGG_CHANCE;
    private static List<String> endangeredNestPokemonPool = DEFAULT_ENDANGERED_NEST_POKEMON_POOL;

    private NestsDensConfig() {
    }

    /**
     * Rebuilds every field from the file and then rewrites the file. Keys this class does not know
     * survive the merge and are written back unchanged. If the file is unreadable, is not valid
     * JSON, or has a top level that is not an object, the exception is logged and the defaults are
     * kept and saved, which replaces the bad file.
     */
    public static void load() {
        JsonObject config = defaultJson();
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH, StandardCharsets.UTF_8)) {
                JsonObject loaded = JsonParser.parseReader(reader).getAsJsonObject();
                merge(config, loaded);
            } catch (RuntimeException | IOException exception) {
                NestsAndDens.LOGGER.warn(
                        "[{}] Failed to read config {}. Using defaults.",
                        "cobblemonnestsdens",
                        CONFIG_PATH,
                        exception
                );
            }
        }

        // defaultJson already holds every key, so each read below finds its key; only the value's
        // type or range decides whether the default is used instead.
        denRarityChance = readPositiveInt(config, "den_rarity_chance", DEFAULT_DEN_RARITY_CHANCE);
        nestRarityChance = readPositiveInt(config, "nest_rarity_chance", DEFAULT_NEST_RARITY_CHANCE);
        maxDenEggRerolls = readPositiveInt(config, "max_den_egg_rerolls", DEFAULT_MAX_DEN_EGG_REROLLS);
        averageEggHatchSteps = readPositiveInt(config, "average_egg_hatch_steps", DEFAULT_AVERAGE_EGG_HATCH_STEPS);
        endangeredNestChance = readPercentInt(
                config,
                "endangered_nest_chance",
                DEFAULT_ENDANGERED_NEST_CHANCE
        );
        endangeredNestLegendaryEggChance = readPercentInt(
                config,
                "endangered_nest_legendary_egg_chance",
                DEFAULT_ENDANGERED_NEST_LEGENDARY_EGG_CHANCE
        );
        endangeredNestPokemonPool = readStringList(
                config,
                "endangered_nest_pokemon_pool",
                DEFAULT_ENDANGERED_NEST_POKEMON_POOL
        );
        // Saving after the checks writes rejected values back as their defaults and adds any keys
        // the file lacked.
        save(config);
        NestsAndDens.LOGGER.info(
                "[{}] Loaded config: den_rarity_chance={}, nest_rarity_chance={}, max_den_egg_rerolls={}, average_egg_hatch_steps={}, endangered_nest_chance={}, endangered_nest_legendary_egg_chance={}, endangered_nest_pokemon_pool={}",
                "cobblemonnestsdens",
                denRarityChance,
                nestRarityChance,
                maxDenEggRerolls,
                averageEggHatchSteps,
                endangeredNestChance,
                endangeredNestLegendaryEggChance,
                endangeredNestPokemonPool
        );
    }

    public static int denRarityChance() {
        return denRarityChance;
    }

    public static int nestRarityChance() {
        return nestRarityChance;
    }

    public static int maxDenEggRerolls() {
        return maxDenEggRerolls;
    }

    public static int averageEggHatchSteps() {
        return averageEggHatchSteps;
    }

    public static int endangeredNestChance() {
        return endangeredNestChance;
    }

    public static int endangeredNestLegendaryEggChance() {
        return endangeredNestLegendaryEggChance;
    }

    /**
     * Returns the list without copying; it is immutable either way, coming from List.of or
     * List.copyOf.
     */
    public static List<String> endangeredNestPokemonPool() {
        return endangeredNestPokemonPool;
    }

    private static JsonObject defaultJson() {
        JsonObject json = new JsonObject();
        json.addProperty("den_rarity_chance", DEFAULT_DEN_RARITY_CHANCE);
        json.addProperty("nest_rarity_chance", DEFAULT_NEST_RARITY_CHANCE);
        json.addProperty("max_den_egg_rerolls", DEFAULT_MAX_DEN_EGG_REROLLS);
        json.addProperty("average_egg_hatch_steps", DEFAULT_AVERAGE_EGG_HATCH_STEPS);
        json.addProperty("endangered_nest_chance", DEFAULT_ENDANGERED_NEST_CHANCE);
        json.addProperty("endangered_nest_legendary_egg_chance", DEFAULT_ENDANGERED_NEST_LEGENDARY_EGG_CHANCE);
        var legendaryPool = new JsonArray();
        DEFAULT_ENDANGERED_NEST_POKEMON_POOL.forEach(legendaryPool::add);
        json.add("endangered_nest_pokemon_pool", legendaryPool);
        return json;
    }

    /**
     * A shallow overlay: each top-level key from the file replaces the default whatever its type,
     * and nested values are not merged. The read methods validate the values afterwards.
     */
    private static void merge(JsonObject target, JsonObject source) {
        for (String key : source.keySet()) {
            target.add(key, source.get(key));
        }
    }

    /**
     * Accepts any value Gson can read as an int above zero, including numeric strings such as
     * "12". Zero, negatives, non-numeric strings, nulls and objects fall through to the default,
     * which is also written into json so that save keeps it. For example, den_rarity_chance set to
     * 0 becomes 15.
     */
    private static int readPositiveInt(JsonObject json, String key, int fallback) {
        // This branch only runs for a json that lacks the key, and then the default is returned
        // without being added.
        if (!json.has(key)) {
            return fallback;
        }

        try {
            int value = json.get(key).getAsInt();
            if (value > 0) {
                return value;
            }
        } catch (RuntimeException ignored) {
        }

        json.addProperty(key, fallback);
        return fallback;
    }

    /**
     * Follows the same steps as readPositiveInt, but the accepted range is 0 to 100 inclusive, so
     * 0 is allowed here. A value of 150 for endangered_nest_chance yields 20 and rewrites the key
     * to 20.
     */
    private static int readPercentInt(JsonObject json, String key, int fallback) {
        if (!json.has(key)) {
            return fallback;
        }

        try {
            int value = json.get(key).getAsInt();
            if (value >= 0 && value <= 100) {
                return value;
            }
        } catch (RuntimeException ignored) {
        }

        json.addProperty(key, fallback);
        return fallback;
    }

    /**
     * A missing or non-array value is replaced in json by a copy of the fallback, and the fallback
     * itself is returned. For an array, string, number and boolean elements are kept as text,
     * while nulls, objects, nested arrays and blank strings are dropped: ["cobblemon:mew", "", 5]
     * gives [cobblemon:mew, 5]. An empty array gives an empty list, not the fallback. Dropped
     * elements stay in json, so the saved file still lists them.
     */
    private static List<String> readStringList(JsonObject json, String key, List<String> fallback) {
        if (!json.has(key) || !json.get(key).isJsonArray()) {
            var array = new JsonArray();
            fallback.forEach(array::add);
            json.add(key, array);
            return fallback;
        }

        var values = new ArrayList<String>();
        for (JsonElement element : json.getAsJsonArray(key)) {
            if (element.isJsonPrimitive()) {
                String value = element.getAsString();
                if (!value.isBlank()) {
                    values.add(value);
                }
            }
        }

        // The copy is immutable, so callers of endangeredNestPokemonPool cannot change the pool.
        return List.copyOf(values);
    }

    /**
     * A failed write is only logged; the values already assigned in load still apply for this run.
     */
    private static void save(JsonObject config) {
        try {
            // Creates the config folder if needed; the writer then overwrites any existing file.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException exception) {
            NestsAndDens.LOGGER.warn(
                    "[{}] Failed to save config {}.",
                    "cobblemonnestsdens",
                    CONFIG_PATH,
                    exception
            );
        }
    }
}
