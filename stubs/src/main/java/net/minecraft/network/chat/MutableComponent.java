// Stand-in for Minecraft: not the real code.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.TranslatableContents;

public class MutableComponent implements Component {
    private final ComponentContents contents;

    MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    public ComponentContents getContents() { return contents; }
    public String getString() { return ((TranslatableContents) contents).getKey(); }
}
