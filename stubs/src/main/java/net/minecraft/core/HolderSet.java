// Stand-in for Minecraft: not the real code.
package net.minecraft.core;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    interface Named<T> extends HolderSet<T> {
    }
}
