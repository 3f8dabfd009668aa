// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.types;

import java.util.*;

public final class ElementalTypes {
    public static final ElementalTypes INSTANCE = new ElementalTypes();
    private final Map<String, ElementalType> types = new HashMap<>();

    private ElementalTypes() {
        for (String name : "normal fire water grass electric ice fighting poison ground flying psychic bug rock ghost dragon dark steel fairy".split(" ")) {
            this.types.put(name, new ElementalType(name));
        }
    }

    public ElementalType get(String name) { return this.types.get(name.toLowerCase(Locale.ROOT)); }
}
