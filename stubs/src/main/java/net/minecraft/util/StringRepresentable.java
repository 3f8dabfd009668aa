// Stand-in for Minecraft: not the real code.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
