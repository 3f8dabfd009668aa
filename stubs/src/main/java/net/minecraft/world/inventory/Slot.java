// Stand-in for Minecraft: not the real code.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int slot;

    /**
     * Drops x and y, which Minecraft's Slot keeps as its screen position.
     */
    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
    }

    public ItemStack getItem() { return this.container.getItem(this.slot); }
    public void setChanged() { this.container.setChanged(); }

    public void set(ItemStack stack) {
        this.container.setItem(this.slot, stack);
        setChanged();
    }
}
