// Stand-in for Minecraft: not the real code.
package net.minecraft.world.level.block;

/**
 * Instances carry no volume, pitch or sounds, unlike Minecraft's.
 */
public class SoundType {
    public static final SoundType GRASS = new SoundType();
    public static final SoundType GLASS = new SoundType();
    public static final SoundType DEEPSLATE_TILES = new SoundType();
    public static final SoundType AMETHYST_CLUSTER = new SoundType();
}
