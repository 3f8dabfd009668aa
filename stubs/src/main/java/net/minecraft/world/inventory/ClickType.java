// Stand-in for Minecraft: not the real code.
package net.minecraft.world.inventory;

public enum ClickType {
    /**
     * Only QUICK_MOVE here; Minecraft also defines PICKUP, SWAP, CLONE, THROW and more.
     */
    QUICK_MOVE
}
