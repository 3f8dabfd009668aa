// Stand-in for Minecraft: not the real code.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        class Legacy extends Random implements RandomSource {
            Legacy() { super(seed); }
        }
        return new Legacy();
    }

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();
}
