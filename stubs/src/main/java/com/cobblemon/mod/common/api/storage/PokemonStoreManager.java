// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import net.minecraft.server.level.ServerPlayer;

import java.util.*;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();

    /**
     * In-memory empty parties, never saved or loaded.
     */
    public PlayerPartyStore getParty(ServerPlayer player) { return this.parties.computeIfAbsent(player.getUUID(), id -> new PlayerPartyStore()); }
}
