/*
 * Tests the den portal: a frame's core lights the interior, sends players who step in to a shared
 * den instance, brings them back through a return portal, and clears the instance when the last
 * player leaves. One server is started for the class with no settings file, and each test builds
 * its frames at its own coordinates with TestHost.frame. Most state changes are seen only after a
 * server tick, so the tests tick between moving players and checking. Instances are looked up
 * through DenInstanceSavedData by the id the core holds, and the saved data is written and
 * reloaded to check it round-trips.
 */
package net.talnolio.cobblemonnestsdens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.talnolio.cobblemonnestsdens.common.block.entity.DenPortalCoreBlockEntity;
import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensBlocks;
import net.talnolio.cobblemonnestsdens.common.den.DenForm;
import net.talnolio.cobblemonnestsdens.common.den.DenHabitat;
import net.talnolio.cobblemonnestsdens.common.dimension.NestsDensDimensions;
import net.talnolio.cobblemonnestsdens.common.portal.DenInstanceSavedData;
import net.talnolio.cobblemonnestsdens.common.portal.DenPortalShape;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PortalTest {
    private static MinecraftServer server;
    private static ServerLevel overworld;
    private static ServerLevel den;

    @BeforeAll
    static void start() throws Exception {
        server = TestHost.start(null);
        overworld = server.overworld();
        // The den level is looked up once and compared with each player's level to see which side
        // they are on.
        den = NestsDensDimensions.getDenLevel(server);
    }

    /**
     * Counts portal blocks along the x axis inside the 5 by 6 frame box; a lit frame fills its 3
     * by 4 interior, which gives 12.
     */
    private static int portalBlocks(BlockPos bottomLeft) {
        int count = 0;
        for (BlockPos pos : BlockPos.betweenClosed(bottomLeft, bottomLeft.offset(4, 5, 0))) {
            final var state = overworld.getBlockState(pos);
            count += state.is(NestsDensBlocks.DEN_PORTAL) && state.getValue(BlockStateProperties.HORIZONTAL_AXIS) == Direction.Axis.X ? 1 : 0;
        }
        return count;
    }

    /**
     * A new player three blocks south right-clicks the core with an empty hand, and the
     * translation key of the last chat message is returned as the reason shown.
     */
    private static String failureShownOnUse(DenPortalCoreBlockEntity core) {
        final ServerPlayer player = TestHost.join(server, core.getBlockPos().south(3));
        TestHost.use(player, core.getBlockPos(), ItemStack.EMPTY);
        return ((TranslatableContents) player.getLastMessage().getContents()).getKey();
    }

    @Test
    void aCompleteFrameLightsAndABrokenOrBlockedOneSaysWhy() {
        final BlockPos lit = new BlockPos(0, 64, 0);
        final DenPortalCoreBlockEntity core = TestHost.frame(overworld, lit);
        final BlockPos broken = new BlockPos(20, 64, 0);
        final DenPortalCoreBlockEntity brokenCore = TestHost.frame(overworld, broken);
        // Removing the top-right corner at (4, 5) leaves the frame incomplete.
        overworld.setBlock(broken.offset(4, 5, 0), Blocks.AIR.defaultBlockState(), 3);
        final BlockPos blocked = new BlockPos(40, 64, 0);
        final DenPortalCoreBlockEntity blockedCore = TestHost.frame(overworld, blocked);
        // Stone at (2, 2) sits inside the interior and blocks it.
        overworld.setBlock(blocked.offset(2, 2, 0), Blocks.STONE.defaultBlockState(), 3);
        // The three cores are checked only after this tick.
        server.tick();

        assertTrue(core.isActive());
        assertEquals(12, portalBlocks(lit));
        assertFalse(brokenCore.isActive());
        assertEquals(0, portalBlocks(broken));
        assertEquals(DenPortalShape.FAILURE_FRAME_INCOMPLETE, failureShownOnUse(brokenCore));
        assertEquals(DenPortalShape.FAILURE_INTERIOR_BLOCKED, failureShownOnUse(blockedCore));
    }

    @Test
    void forcedReactivationRebuildsTheEntranceWithTheGivenFormAndHabitat() {
        final BlockPos bottomLeft = new BlockPos(60, 64, 0);
        final DenPortalCoreBlockEntity core = TestHost.frame(overworld, bottomLeft);
        // The three-argument form sets form, habitat and the endangered-nest flag together and
        // relights the interior.
        assertTrue(core.forceReactivate(DenForm.EPIC, DenHabitat.DESERT, true));
        assertEquals(DenForm.EPIC, core.getForm());
        assertEquals(DenHabitat.DESERT, core.getHabitat());
        assertTrue(core.shouldForceEndangeredNest());
        assertEquals(12, portalBlocks(bottomLeft));
        // The one-argument form changes the form and still leaves 12 portal blocks lit.
        assertTrue(core.forceReactivate(DenForm.RARE));
        assertEquals(DenForm.RARE, core.getForm());
        assertEquals(12, portalBlocks(bottomLeft));
    }

    @Test
    void playersEnterOneInstanceAndTheLastOneOutClearsIt() {
        final BlockPos bottomLeft = new BlockPos(0, 64, 100);
        final DenPortalCoreBlockEntity core = TestHost.frame(overworld, bottomLeft);
        server.tick();
        // Offset (2, 1) is the lowest interior block in the middle column, so a player placed
        // there stands in the portal.
        final BlockPos inside = bottomLeft.offset(2, 1, 0);
        final ServerPlayer first = TestHost.join(server, inside);
        // The teleport happens on the tick after join puts the player in the portal.
        server.tick();
        assertEquals(den, first.level());
        // The player arrives standing on a return portal block.
        assertTrue(den.getBlockState(first.blockPosition().below()).is(NestsDensBlocks.DEN_RETURN_PORTAL));
        final var record = DenInstanceSavedData.get(server).getInstance(core.getInstanceId());
        // The den instance has a nest block entity one block above its origin.
        final BlockPos nest = record.origin().above();
        assertTrue(den.getBlockEntity(nest) != null);

        final ServerPlayer second = TestHost.join(server, inside);
        server.tick();
        assertEquals(den, second.level());
        // The second player joins the same instance instead of getting a new one.
        assertEquals(2, record.activePlayers().size());

        // The saved data written and read back holds the same instances and return points.
        final var storage = overworld.getDataStorage();
        final CompoundTag saved = DenInstanceSavedData.get(server).save(new CompoundTag(), overworld.registryAccess());
        // saveAll writes the data storage and load reads it back, so the lookup below returns data
        // that went through saving.
        storage.load(storage.saveAll());
        final DenInstanceSavedData reloaded = DenInstanceSavedData.get(server);
        assertEquals(saved, reloaded.save(new CompoundTag(), overworld.registryAccess()));
        // The return point is one block above where the player stepped in.
        assertEquals(inside.above(), reloaded.getPlayerReturn(first.getUUID()).pos());

        // Stepping one block down onto the return portal sends the player home.
        first.setPos(first.getX(), first.getY() - 1.0D, first.getZ());
        server.tick();
        assertEquals(overworld, first.level());
        assertEquals(inside.above(), first.blockPosition());
        // The entrance closes as soon as one player leaves, even with another still inside, and
        // the den's nest stays.
        assertFalse(core.isActive());
        assertEquals(0, portalBlocks(bottomLeft));
        assertTrue(den.getBlockEntity(nest) != null);

        final ServerPlayer late = TestHost.join(server, inside);
        server.tick();
        // With the portal unlit, a player standing in the frame stays in the overworld.
        assertEquals(overworld, late.level());

        second.setPos(second.getX(), second.getY() - 1.0D, second.getZ());
        server.tick();
        assertEquals(overworld, second.level());
        // Only when the last player leaves is the den's nest removed and the instance dropped.
        assertTrue(den.getBlockState(nest).isAir());
        assertEquals(-1, core.getInstanceId());
        assertNull(DenInstanceSavedData.get(server).getInstance(record.id()));
        // The core has started a cooldown of more than 71,900 ticks before it can light again.
        assertTrue(core.getTicksUntilActivation() > 71_900);
    }

    @Test
    void loggingOutInADenSendsThePlayerBackAndLoggingInWithNoWayBackGoesToSpawn() {
        final BlockPos bottomLeft = new BlockPos(0, 64, 200);
        final DenPortalCoreBlockEntity core = TestHost.frame(overworld, bottomLeft);
        server.tick();
        final ServerPlayer player = TestHost.join(server, bottomLeft.offset(2, 1, 0));
        server.tick();
        assertEquals(den, player.level());
        final int instance = core.getInstanceId();
        // Logging out inside the den sends the player to their return point and counts as leaving.
        server.logout(player);
        server.tick();
        assertEquals(overworld, player.level());
        // bottomLeft offset (2, 2) is the same return point, one block above where they entered.
        assertEquals(bottomLeft.offset(2, 2, 0), player.blockPosition());
        assertEquals(-1, core.getInstanceId());
        assertNull(DenInstanceSavedData.get(server).getInstance(instance));

        // Logged in inside a den before any tick saw the player online.
        final ServerPlayer stranded = server.join("stranded", java.util.UUID.randomUUID());
        stranded.teleportTo(den, 5000.5D, 80.0D, 5000.5D, 0.0F, 0.0F);
        server.tick();
        assertEquals(overworld, stranded.level());
        // Without a return point the player is sent to the overworld's shared spawn.
        assertEquals(overworld.getSharedSpawnPos(), stranded.blockPosition());
    }
}
