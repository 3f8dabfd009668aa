// Stand-in for Minecraft: not the real code.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private final String key;

    /**
     * Only the key is kept, so the fallback and arguments are dropped; Minecraft stores both and
     * returns them from getFallback and getArgs.
     */
    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
    }

    public String getKey() { return key; }
}
