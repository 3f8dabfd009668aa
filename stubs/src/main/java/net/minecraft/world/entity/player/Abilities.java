// Stand-in for Minecraft: not the real code.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
