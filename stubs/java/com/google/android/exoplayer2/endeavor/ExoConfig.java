// Stand-in for ExoConfig, an addition of the player's own ExoPlayer build that the registry does
// not serve. Called members only.
package com.google.android.exoplayer2.endeavor;

/** Process-wide tuning of the player's network use. */
public final class ExoConfig {
    private static final ExoConfig INSTANCE = new ExoConfig();

    /** 0 or less leaves the HTTP client's own timeouts. */
    private long httpTimeoutMs;

    private ExoConfig() {
    }

    public static ExoConfig getInstance() {
        return INSTANCE;
    }

    public long getHttpTimeoutMs() {
        return httpTimeoutMs;
    }
}
