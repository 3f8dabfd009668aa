// Stand-in for Minecraft: not the real code.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Tags of any type can be mixed here; Minecraft's ListTag refuses an element whose type differs
 * from the list's.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag getCompound(int index) { return get(index) instanceof CompoundTag tag ? tag : new CompoundTag(); }
    public String getString(int index) { return get(index) instanceof StringTag tag ? tag.data() : ""; }

    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }
}
