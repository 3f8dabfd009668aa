// Stand-in for Minecraft: not the real code.
package net.minecraft.world.flag;

public class FeatureFlags {
    /**
     * Empty here, unlike Minecraft's, which holds the vanilla flag.
     */
    public static final FeatureFlagSet VANILLA_SET = FeatureFlagSet.of();
}
