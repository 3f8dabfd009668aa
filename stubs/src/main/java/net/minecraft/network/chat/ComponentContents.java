// Stand-in for Minecraft: not the real code.
package net.minecraft.network.chat;

public interface ComponentContents {
}
