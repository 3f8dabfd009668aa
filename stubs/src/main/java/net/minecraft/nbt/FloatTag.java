// Stand-in for Minecraft: not the real code.
package net.minecraft.nbt;

public record FloatTag(float data) implements NumericTag {
    public Number getAsNumber() { return data; }
}
