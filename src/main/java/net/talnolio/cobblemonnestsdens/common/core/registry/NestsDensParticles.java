/*
 * Declares three particle type fields and no behaviour; the class cannot be instantiated.
 */
package net.talnolio.cobblemonnestsdens.common.core.registry;

import net.minecraft.core.particles.SimpleParticleType;

/**
 * Glints shown around rare, epic and legendary eggs. The fields stay null until registration runs.
 */
public final class NestsDensParticles {
    public static SimpleParticleType RARE_GLINT;
    public static SimpleParticleType EPIC_GLINT;
    public static SimpleParticleType LEGENDARY_GLINT;

    private NestsDensParticles() {
    }
}
