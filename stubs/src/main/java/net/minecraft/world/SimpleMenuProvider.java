// Stand-in for Minecraft: not the real code.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public record SimpleMenuProvider(MenuConstructor menuConstructor, Component title) implements MenuProvider {
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) { return this.menuConstructor.createMenu(containerId, playerInventory, player); }
}
