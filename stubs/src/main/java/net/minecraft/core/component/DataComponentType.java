// Stand-in for Minecraft: not the real code.
package net.minecraft.core.component;

import net.minecraft.nbt.Tag;

public interface DataComponentType<T> {
    Tag write(T value);

    T read(Tag tag);
}
