// Stand-in for Minecraft: not the real code.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final ComponentContents contents;

    MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    public ComponentContents getContents() { return contents; }
}
