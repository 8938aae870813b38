package com.e2e.stingray.common.util;

/**
 * Stand-in for the host platform's SleepUtils: sleeps for real.
 */
public final class SleepUtils {
    private SleepUtils() {
    }

    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
