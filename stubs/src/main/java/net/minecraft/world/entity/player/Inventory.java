// Stand-in for Minecraft: not the real code.
package net.minecraft.world.entity.player;

import java.util.*;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.*;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(this.items, this.offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }
    public int countItem(Item item) { return this.compartments.stream().flatMap(List::stream).filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum(); }
    public ItemStack getSelected() { return this.items.get(this.selected); }

    public boolean add(ItemStack stack) {
        List<ItemStack> matching = new ArrayList<>(List.of(getSelected(), this.offhand.get(0)));
        matching.addAll(this.items);
        for (ItemStack existing : matching) {
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack)) {
                int moved = Math.max(0, Math.min(stack.getCount(), getMaxStackSize(existing) - existing.getCount()));
                existing.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < this.items.size() && !stack.isEmpty(); i++) {
            if (this.items.get(i).isEmpty()) {
                this.items.set(i, stack.split(getMaxStackSize(stack)));
            }
        }
        return stack.isEmpty();
    }

    public void tick() {
        for (NonNullList<ItemStack> list : this.compartments) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).inventoryTick(this.player.level(), this.player, i, this.selected == i);
            }
        }
    }

    /**
     * Counts the 36 main slots plus the offhand, giving 37; Minecraft's inventory also has four
     * armor slots, giving 41.
     */
    public int getContainerSize() { return this.items.size() + 1; }
    public boolean isEmpty() { return this.compartments.stream().allMatch(list -> list.stream().allMatch(ItemStack::isEmpty)); }
    public ItemStack getItem(int slot) { return slot < this.items.size() ? this.items.get(slot) : this.offhand.get(0); }
    public void setItem(int slot, ItemStack stack) {
        if (slot < this.items.size()) {
            this.items.set(slot, stack);
        } else {
            this.offhand.set(0, stack);
        }
    }

    /**
     * Does nothing here; Minecraft's inventory bumps its change counter.
     */
    public void setChanged() { }
    public boolean stillValid(Player player) { return player.distanceToSqr(this.player.getX(), this.player.getY(), this.player.getZ()) <= 16; }
}
