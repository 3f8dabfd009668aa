/*
 * Polls the server's player list on each tick call to notice joins and departures. A player seen
 * for the first time triggers handleJoin. A player missing from the list since the last call is
 * dropped from both static collections, after handleOfflinePlayer runs if their last recorded
 * level was a den dimension.
 */
package net.talnolio.cobblemonnestsdens.common.portal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.talnolio.cobblemonnestsdens.common.dimension.NestsDensDimensions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class DenPlayerLifecycleTracker {

    private static final Set<UUID> KNOWN_PLAYERS = new HashSet<>();
    private static final Map<UUID, Boolean> WAS_IN_DEN = new HashMap<>();

    private DenPlayerLifecycleTracker() {}

    public static void tick(MinecraftServer server) {
        Set<UUID> currentPlayers = new HashSet<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            UUID playerId = player.getUUID();
            currentPlayers.add(playerId);
            // add returns true only when the id was absent, so handleJoin runs once per player
            // until that player leaves.
            if (KNOWN_PLAYERS.add(playerId)) {
                DenInstanceManager.handleJoin(player);
            }
            // Refreshed on every call, so a departure acts on the dimension the player was in on
            // the previous call.
            WAS_IN_DEN.put(playerId, NestsDensDimensions.isDenDimension(player.level()));
        }

        Set<UUID> disconnectedPlayers = new HashSet<>(KNOWN_PLAYERS);
        disconnectedPlayers.removeAll(currentPlayers);
        for (UUID playerId : disconnectedPlayers) {
            if (WAS_IN_DEN.getOrDefault(playerId, false)) {
                DenInstanceManager.handleOfflinePlayer(server, playerId);
            }
            KNOWN_PLAYERS.remove(playerId);
            WAS_IN_DEN.remove(playerId);
        }
    }
}
