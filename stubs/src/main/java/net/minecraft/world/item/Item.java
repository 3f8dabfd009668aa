// Stand-in for Minecraft: not the real code.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.*;

public class Item implements ItemLike {
    public Item(Item.Properties properties) {
    }

    /**
     * Always 64, whatever the Properties say; Minecraft takes this value from them.
     */
    public int getDefaultMaxStackSize() { return 64; }
    public Item asItem() { return this; }
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) { }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public static class Properties {
    }
}
