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
    public void removed(Player player) { }
    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);

    protected Slot addSlot(Slot slot) {
        this.slots.add(slot);
        return slot;
    }

    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItemSameComponents(getSlot(slotId).getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
        }
    }

    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        for (int pass = stack.isStackable() ? 0 : 1; pass < 2; pass++) {
            for (int i = reverseDirection ? endIndex - 1 : startIndex; !stack.isEmpty() && i >= startIndex && i < endIndex; i += reverseDirection ? -1 : 1) {
                final Slot slot = getSlot(i);
                final ItemStack target = slot.getItem();
                if (pass == 0 && !target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
                    final int count = Math.min(stack.getCount(), slot.container.getMaxStackSize(target) - target.getCount());
                    if (count > 0) {
                        target.grow(count);
                        stack.shrink(count);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && target.isEmpty()) {
                    slot.set(stack.split(slot.container.getMaxStackSize(stack)));
                    return true;
                }
            }
        }
        return moved;
    }
}
