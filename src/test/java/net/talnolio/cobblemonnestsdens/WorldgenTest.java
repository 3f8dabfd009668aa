/*
 * Runs the mod's nest and den features on a test server's overworld and checks how often they
 * place, which block entities they leave and what a den core saves. start boots TestHost once with
 * a config giving nests one chance in five and dens every time, and all tests then share that
 * server and level. placeAcross looks up a feature by id, puts stone at y 63 under each column and
 * calls place one block up. It uses one random seeded with 3, so counts repeat between runs. Each
 * test keeps to its own z row (0, 100 or 200), so their blocks stay apart.
 */
package net.talnolio.cobblemonnestsdens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.talnolio.cobblemonnestsdens.common.block.entity.DenPortalCoreBlockEntity;
import net.talnolio.cobblemonnestsdens.common.block.entity.NestBlockEntity;
import net.talnolio.cobblemonnestsdens.common.den.DenHabitat;
import net.talnolio.cobblemonnestsdens.common.portal.DenPortalShape;
import net.talnolio.cobblemonnestsdens.common.worldgen.NestsDensWorldgen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WorldgenTest {
    private static MinecraftServer server;
    private static ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        server = TestHost.start("{\"nest_rarity_chance\": 5, \"den_rarity_chance\": 1}");
        level = server.overworld();
    }

    /** Places the registered feature at each column of a flat stone strip and counts what it built. */
    @SuppressWarnings("unchecked")
    private static int placeAcross(String id, int z, int columns, int step) {
        final var feature = (Feature<NoneFeatureConfiguration>) BuiltInRegistries.FEATURE.get(ResourceLocation.parse(id));
        final RandomSource random = RandomSource.create(3L);
        int placed = 0;
        for (int i = 0; i < columns; i++) {
            final BlockPos ground = new BlockPos(i * step, 63, z);
            level.setBlock(ground, Blocks.STONE.defaultBlockState(), 3);
            placed += feature.place(new FeaturePlaceContext<>(level, random, ground.above())) ? 1 : 0;
        }
        return placed;
    }

    @Test
    void aboutOneNestInTheRarityChanceWithItsFirstEggThreeToFiveMinutesAhead() {
        final int placed = placeAcross("cobblemonnestsdens:nest", 0, 1000, 1);
        // 1000 columns at one in five expect 200, and the delta of 40 accepts anything from 160 to
        // 240.
        assertEquals(200, placed, 40);
        int nests = 0;
        for (int x = 0; x < 1000; x++) {
            if (level.getBlockEntity(new BlockPos(x, 64, 0)) instanceof NestBlockEntity nest) {
                nests++;
                final long ahead = nest.getNextEggTime() - level.getGameTime();
                // 3,600 to 6,000 ticks is three to five minutes at 20 ticks a second.
                assertTrue(ahead >= 3_600 && ahead <= 6_000, "first egg " + ahead + " ticks ahead");
            }
        }
        // Each successful placement must leave exactly one NestBlockEntity on its stone, at y 64.
        assertEquals(placed, nests);
        assertEquals(NestsDensWorldgen.NEST_FEATURE, BuiltInRegistries.FEATURE.get(ResourceLocation.parse("cobblemonnestsdens:nest")));
    }

    @Test
    void everyDenPlacementBuildsAFrameThatLightsWithTheBiomesHabitat() {
        TestHost.biome(level, new BlockPos(0, 64, 100), "minecraft:desert");
        // The columns lie at x 0, 10 and 20, and with a den chance of 1 all three must place.
        assertEquals(3, placeAcross("cobblemonnestsdens:den", 100, 3, 10));
        for (int i = 0; i < 3; i++) {
            final BlockPos corePos = new BlockPos(i * 10, 64, 100);
            final var core = (DenPortalCoreBlockEntity) level.getBlockEntity(corePos);
            assertEquals(DenHabitat.DESERT, core.getHabitat());
            assertTrue(DenPortalShape.findAround(level, corePos).isPresent());
            // The core is checked for activity only after a server tick, not right after
            // placement.
            server.tick();
            assertTrue(core.isActive());
        }
    }

    @Test
    void aCoreConfiguredForWorldgenKeepsAndSavesTheGivenTemplate() {
        final DenPortalCoreBlockEntity core = TestHost.frame(level, new BlockPos(0, 64, 200));
        final ResourceLocation template = ResourceLocation.parse("cobblemonnestsdens:desert_den_01");
        core.configureForWorldgen(DenHabitat.DESERT, template);
        // The template is saved under the Template key in its string form.
        assertEquals(template.toString(), core.saveWithoutMetadata(level.registryAccess()).getString("Template"));
    }
}
