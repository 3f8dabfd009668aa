// Stand-in for Minecraft: not the real code.
package net.minecraft.core.component;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.*;

public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", CustomData::copyTag, tag -> CustomData.of((CompoundTag) tag));
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA =
            register("custom_model_data", data -> new IntTag(data.value()), tag -> new CustomModelData(((IntTag) tag).data()));

    /**
     * Each type gets plain tag writer and reader functions here, while Minecraft's component types
     * carry codecs.
     */
    private static <T> DataComponentType<T> register(String name, Function<T, Tag> writer, Function<Tag, T> reader) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name), new DataComponentType<T>() {
            public Tag write(T value) { return writer.apply(value); }
            public T read(Tag tag) { return reader.apply(tag); }
        });
    }
}
