// Stand-in for Minecraft: not the real code.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import java.util.*;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.containerId = containerId; }
    public Slot getSlot(int index) { return this.slots.get(index); }
    /**
     * Does nothing here; Minecraft's menu gives the carried stack back to the player.
     */
    public void removed(Player player) { }
    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);

    protected Slot addSlot(Slot slot) {
        this.slots.add(slot);
        return slot;
    }

    /**
     * Only shift-clicks do anything here; Minecraft's menu also handles pickup, swap, throw and
     * the other click types.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItemSameComponents(getSlot(slotId).getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
        }
    }

    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        final int count = stack.getCount();
        for (int i = startIndex; i < endIndex && !stack.isEmpty(); i++) {
            final Slot slot = getSlot(reverseDirection ? startIndex + endIndex - 1 - i : i);
            final ItemStack target = slot.getItem();
            if (target.isEmpty()) {
                slot.set(stack.split(slot.container.getMaxStackSize(stack)));
            } else if (ItemStack.isSameItemSameComponents(stack, target)) {
                final int added = Math.min(stack.getCount(), slot.container.getMaxStackSize(target) - target.getCount());
                target.grow(added);
                stack.shrink(added);
                slot.setChanged();
            }
        }
        return stack.getCount() < count;
    }
}
