// Stand-in for Minecraft: not the real code.
package net.minecraft.nbt;

public record ByteTag(byte data) implements NumericTag {
    public Number getAsNumber() { return data; }
}
