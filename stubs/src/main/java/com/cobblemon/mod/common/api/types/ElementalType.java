// Stand-in for Cobblemon: not the real code.
package com.cobblemon.mod.common.api.types;

public record ElementalType(String name) {
    public String getName() { return this.name; }
}
