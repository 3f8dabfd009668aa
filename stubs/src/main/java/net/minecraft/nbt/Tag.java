// Stand-in for Minecraft: not the real code.
package net.minecraft.nbt;

public interface Tag {
    int TAG_STRING = 8;
    int TAG_COMPOUND = 10;

    default Tag copy() { return this; }
}
