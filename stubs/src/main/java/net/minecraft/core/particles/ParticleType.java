// Stand-in for Minecraft: not the real code.
package net.minecraft.core.particles;

public abstract class ParticleType<T> {
    /**
     * The flag is dropped here, whereas Minecraft's ParticleType keeps it and returns it from
     * getOverrideLimiter.
     */
    protected ParticleType(boolean overrideLimiter) {
    }
}
