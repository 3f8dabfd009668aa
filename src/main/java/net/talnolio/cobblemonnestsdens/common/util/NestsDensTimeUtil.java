/*
 * Converts seconds or minutes to tick counts as longs, and narrows a long tick count to int by
 * clamping.
 */
package net.talnolio.cobblemonnestsdens.common.util;

/**
 * Converts real time to game ticks at 20 ticks per second.
 */
public final class NestsDensTimeUtil {
    private static final long TICKS_PER_SECOND = 20L;

    private NestsDensTimeUtil() {
    }

    public static long getTimeSec(long seconds) {
        return seconds * TICKS_PER_SECOND;
    }

    public static long getTimeMin(long minutes) {
        // Example: 2 minutes gives 120 seconds and then 2400 ticks.
        return getTimeSec(minutes * 60L);
    }

    /**
     * Clamped to the int range, so a game time past Integer.MAX_VALUE saturates instead of
     * wrapping to a negative value.
     */
    public static int toIntTicks(long ticks) {
        // Negative inputs clamp the same way, stopping at Integer.MIN_VALUE.
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, ticks));
    }
}
