package com.alletec.doris;

/**
 * The set of Doris's constants.
 */
public final class Constants {

    /**
     * Default user agent
     */
    public static final String DEFAULT_USER_AGENT = "ExoDoris";

    /**
     * Default initial player position
     */
    public static final long DEFAULT_INITIAL_POSITION = -9223372036854775807L;

    /**
     * Default initial window index
     */
    public static final int DEFAULT_INITIAL_WINDOW_INDEX = 0;

    /**
     * Default play when ready parameter
     */
    public static final boolean DEFAULT_PLAY_WHEN_READY = true;

    /**
     * Buffered media needed before playback first starts.
     */
    public static final int LOAD_CONTROL_START_BUFFER_MS = 2_000;
    /**
     * Default for both the minimum and maximum buffer, unless the builder overrides it.
     */
    public static final int LOAD_CONTROL_BUFFER_MS = 60_000;
    /**
     * Buffered media needed to resume after a rebuffer; larger than the start value so playback
     * resumes only with more headroom.
     */
    public static final int LOAD_CONTROL_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5_000;

    public static final int MIN_DURATION_FOR_QUALITY_INCREASE_MS = 25_000;
    public static final int MAX_DURATION_FOR_QUALITY_DECREASE_MS = 50_000;
    public static final int MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS = 25_000;
    /**
     * Only 70% of the estimated bandwidth is counted when picking a track, e.g. 10 Mbps measured
     * allows tracks up to 7 Mbps.
     */
    public static final float BANDWIDTH_FRACTION = 0.7f;

    private Constants() {
        // prevent instantiation of the class
    }
}
