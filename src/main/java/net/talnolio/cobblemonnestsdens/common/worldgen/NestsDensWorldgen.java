/*
 * Holds the two world-gen feature fields and factories that build the nest and den features.
 */
package net.talnolio.cobblemonnestsdens.common.worldgen;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Feature fields stay null until the registration event runs the factories below.
 */
public final class NestsDensWorldgen {
    public static Feature<NoneFeatureConfiguration> NEST_FEATURE;
    public static Feature<NoneFeatureConfiguration> DEN_FEATURE;

    private NestsDensWorldgen() {
    }

    /**
     * Each call makes a new instance and stores nothing in the fields.
     */
    public static Feature<NoneFeatureConfiguration> createNestFeature() {
        return new NestFeature();
    }

    public static Feature<NoneFeatureConfiguration> createDenFeature() {
        return new DenFeature();
    }
}
