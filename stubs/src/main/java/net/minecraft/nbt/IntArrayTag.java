// Stand-in for Minecraft: not the real code.
package net.minecraft.nbt;

import java.util.Arrays;

/**
 * No copy override exists, so copy returns this same tag sharing its array, whereas Minecraft's
 * IntArrayTag copy clones the array.
 */
public record IntArrayTag(int[] data) implements Tag {
    public boolean equals(Object other) { return other instanceof IntArrayTag tag && Arrays.equals(data, tag.data); }
    public int hashCode() { return Arrays.hashCode(data); }
}
