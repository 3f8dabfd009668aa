// Stand-in for NeoForge: not the real code.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> {
    protected DeferredHolder(ResourceKey<R> key) {
    }
}
