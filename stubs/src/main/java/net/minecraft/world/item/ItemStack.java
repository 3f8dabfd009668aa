// Stand-in for Minecraft: not the real code.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.*;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new HashMap<>());
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new HashMap<>());
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }
    public ItemStack copy() { return copyWithCount(count); }
    public ItemStack copyWithCount(int count) { return isEmpty() ? EMPTY : new ItemStack(item, count, new HashMap<>(components)); }

    public ItemStack split(int amount) {
        ItemStack part = copyWithCount(Math.min(amount, getCount()));
        shrink(part.getCount());
        return part;
    }

    public <T> T set(DataComponentType<? super T> type, T value) { return (T) (value == null ? components.remove(type) : components.put(type, value)); }
    /**
     * Reads only components set on this stack; Minecraft's also falls back to the item's default
     * components.
     */
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }
    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) { return (T) components.getOrDefault(type, defaultValue); }
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) { return first.is(second.getItem()) && first.components.equals(second.components); }
    public void inventoryTick(Level level, Entity entity, int slotId, boolean isSelected) { getItem().inventoryTick(this, level, entity, slotId, isSelected); }
    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }

    /**
     * Encodes even an empty stack; Minecraft's save throws on one, which saveOptional avoids.
     */
    public Tag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        CompoundTag patch = new CompoundTag();
        components.forEach((type, value) -> patch.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), ((DataComponentType<Object>) type).write(value)));
        if (!patch.isEmpty()) {
            tag.put("components", patch);
        }
        return tag;
    }

    public Tag saveOptional(HolderLookup.Provider registries) { return isEmpty() ? new CompoundTag() : save(registries); }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        CompoundTag compound = (CompoundTag) tag;
        // A missing count reads as 0, so the stack parses as empty, whereas Minecraft's codec
        // defaults the count to 1.
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(compound.getString("id"))), compound.getInt("count"));
        CompoundTag patch = compound.getCompound("components");
        for (String key : patch.getAllKeys()) {
            DataComponentType<Object> type = (DataComponentType<Object>) BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(key));
            stack.components.put(type, type.read(patch.get(key)));
        }
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack);
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) { return parse(registries, tag).orElse(EMPTY); }
}
