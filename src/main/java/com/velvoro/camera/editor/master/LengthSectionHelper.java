package com.velvoro.camera.editor.master;

/**
 * Buckets a duration for analytics.
 */
public final class LengthSectionHelper {
    private static final long[] BOUNDS_SECONDS = {5, 10, 30, 60, 180, 300, 600};
    private static final String[] SECTIONS = {"0-5s", "5-10s", "10-30s", "30-60s", "1-3min", "3-5min", "5-10min", "10min+"};

    private LengthSectionHelper() {
    }

    /**
     * The bucket of end - start (milliseconds), e.g. 65,400 ms gives "1-3min".
     */
    public static String getSection(long start, long end) {
        long seconds = Math.max(0L, end - start) / 1000L;
        for (int i = 0; i < BOUNDS_SECONDS.length; i++) {
            if (seconds < BOUNDS_SECONDS[i]) {
                return SECTIONS[i];
            }
        }
        return SECTIONS[SECTIONS.length - 1];
    }
}
