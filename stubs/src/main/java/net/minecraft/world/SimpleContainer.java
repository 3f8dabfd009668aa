// Stand-in for Minecraft: not the real code.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) { this.items = NonNullList.withSize(size, ItemStack.EMPTY); }
    public int getContainerSize() { return this.items.size(); }
    public boolean isEmpty() { return this.items.stream().allMatch(ItemStack::isEmpty); }
    public ItemStack getItem(int slot) { return this.items.get(slot); }
    public void setChanged() { }
    public boolean stillValid(Player player) { return true; }

    public void setItem(int slot, ItemStack stack) {
        // The stack is stored at its full count; Minecraft's setItem also trims it to
        // getMaxStackSize(stack).
        this.items.set(slot, stack);
        setChanged();
    }
}
