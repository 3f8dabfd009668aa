// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.google.gson.*;

import java.io.InputStreamReader;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();
    private final PokemonStoreManager storage = new PokemonStoreManager();

    public PokemonStoreManager getStorage() { return this.storage; }

    /**
     * Reparses a bundled JSON resource; Cobblemon has no such method.
     */
    public static JsonObject standInData() {
        return JsonParser.parseReader(new InputStreamReader(Cobblemon.class.getResourceAsStream("/standin/cobblemon.json"))).getAsJsonObject();
    }
}
