// Stand-in for Minecraft: not the real code.
package net.minecraft.world.item.component;

public record CustomModelData(int value) {
}
