// Stand-in for Minecraft: not the real code.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();
}
