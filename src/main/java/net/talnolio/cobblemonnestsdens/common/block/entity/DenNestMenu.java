/*
 * Builds the one-slot reward menu over a container, with the player's inventory underneath. The
 * two-argument constructor backs it with a fresh one-slot container, as the menu type's factory
 * uses; DenNestBlockEntity passes its own reward container so moves land on the nest.
 */
package net.talnolio.cobblemonnestsdens.common.block.entity;

import net.talnolio.cobblemonnestsdens.common.core.registry.NestsDensMenuTypes;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class DenNestMenu extends AbstractContainerMenu {
    private final Container container;

    public DenNestMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(1));
    }

    public DenNestMenu(int containerId, Inventory inventory, Container container) {
        super(NestsDensMenuTypes.DEN_NEST, containerId);
        this.container = container;
        // Menu slot 0 is the egg at 80,35; the player slots follow as 1 to 36.
        addSlot(new Slot(container, 0, 80, 35));
        // Inventory slots 9 to 35 in three rows, then the hotbar's 0 to 8.
        for (int i = 0; i < 36; i++) {
            // Example: i = 0 maps to inventory slot 9 at x 8, y 84; i = 27 maps to hotbar slot 0
            // at x 8, y 142.
            addSlot(new Slot(inventory, (i + 9) % 36, 8 + i % 9 * 18, i < 27 ? 84 + i / 9 * 18 : 142));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        final Slot slot = this.slots.get(index);
        final ItemStack stack = slot.getItem();
        final ItemStack original = stack.copy();
        // The egg goes to the player's slots, anything else to the egg slot.
        if (stack.isEmpty() || !(index == 0 ? moveItemStackTo(stack, 1, this.slots.size(), true) : moveItemStackTo(stack, 0, 1, false))) {
            return ItemStack.EMPTY;
        }
        // Setting EMPTY once the stack is used up, or the same stack back otherwise, tells the
        // container its contents changed.
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return this.container.stillValid(player);
    }
}
