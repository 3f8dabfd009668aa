// Stand-in for Minecraft: not the real code.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {
    ComponentContents getContents();

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(new TranslatableContents(key, null, args)); }
}
