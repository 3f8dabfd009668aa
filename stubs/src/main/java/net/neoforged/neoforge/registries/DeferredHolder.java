// Stand-in for NeoForge: not the real code.
package net.neoforged.neoforge.registries;

/**
 * Holds nothing, unlike NeoForge's.
 */
public class DeferredHolder<R, T extends R> {
}
