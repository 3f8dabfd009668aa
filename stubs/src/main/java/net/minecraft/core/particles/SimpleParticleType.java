// Stand-in for Minecraft: not the real code.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> {
    protected SimpleParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }
}
