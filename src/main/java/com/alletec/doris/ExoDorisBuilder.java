package com.alletec.doris;

import static com.alletec.doris.Constants.DEFAULT_PLAY_WHEN_READY;
import static com.alletec.doris.Constants.DEFAULT_USER_AGENT;
import static com.alletec.doris.Constants.LOAD_CONTROL_BUFFER_MS;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

/**
 * A builder class for {@link ExoDoris} instances.
 */
public final class ExoDorisBuilder {
    @NonNull
    private final Context context;

    private boolean playWhenReady;
    @NonNull
    private String userAgent;
    private int loadBufferMs;
    /**
     * Each builder makes one ExoDoris; any setter or build after build() fails its state check.
     */
    private boolean buildCalled;

    /**
     * Creates a new builder with the specified parameters.
     *
     * @param context A {@link Context}.
     */
    public ExoDorisBuilder(@NonNull Context context) {
        this.context = context;

        this.playWhenReady = DEFAULT_PLAY_WHEN_READY;
        // Default agent is derived from the app context with "ExoDoris" as the application name.
        this.userAgent = Util.getUserAgent(context, DEFAULT_USER_AGENT);
        this.loadBufferMs = LOAD_CONTROL_BUFFER_MS;
        this.buildCalled = false;
    }

    /**
     * Sets whether the ExoPlayer should play as soon as it has buffered enough for smooth playback.
     *
     * @param playWhenReady A boolean value.
     * @return This ExoDorisBuilder.
     */
    @NonNull
    public ExoDorisBuilder setPlayWhenReady(boolean playWhenReady) {
        Assertions.checkState(!buildCalled);
        this.playWhenReady = playWhenReady;
        return this;
    }

    /**
     * Sets the {@code userAgent} to be used by the ExoPlayer.
     *
     * @param userAgent A user agent.
     * @return This ExoDorisBuilder.
     */
    @NonNull
    public ExoDorisBuilder setUserAgent(@NonNull String userAgent) {
        Assertions.checkState(!buildCalled);
        this.userAgent = userAgent;
        return this;
    }

    /**
     * Sets {@code loadBufferMs} to be used by the {@link com.google.android.exoplayer2.LoadControl}.
     *
     * <p>The {@code loadBufferMs} is used as both the minimum and maximum buffer duration.
     * Non-positive values are ignored.
     *
     * @param loadBufferMs A buffer duration in millisecond.
     * @return This ExoDorisBuilder.
     */
    @NonNull
    public ExoDorisBuilder setLoadBufferMs(int loadBufferMs) {
        Assertions.checkState(!buildCalled);
        // Zero or negative values leave the current value, 60 s by default.
        if (loadBufferMs > 0) {
            this.loadBufferMs = loadBufferMs;
        }
        return this;
    }

    @NonNull
    public ExoDoris build() {
        Assertions.checkState(!buildCalled);
        buildCalled = true;
        return new ExoDoris(context, playWhenReady, userAgent, loadBufferMs);
    }
}
