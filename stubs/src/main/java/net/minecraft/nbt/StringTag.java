// Stand-in for Minecraft: not the real code.
package net.minecraft.nbt;

public record StringTag(String data) implements Tag {
    public static StringTag valueOf(String data) { return new StringTag(data); }
}
