/*
 * Keeps two pieces of context that the player updates, the current content type and an optional
 * MuxStats, and adds them to the log lines. State changes log at debug level. Load errors are only
 * warnings and never reach the callback. A player error logs first and then runs onFatalError.
 */
package com.alletec.doris.listener;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alletec.doris.analytics.MuxStats;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;

import java.io.IOException;

/**
 * Logs the player's state changes, load errors and playback errors; a playback error is fatal and
 * is handed to the callback that the player gave.
 */
public class ExoEventLogger implements AnalyticsListener {
    private static final String TAG = "ExoEventLogger";

    @NonNull
    private final Runnable onFatalError;
    /**
     * Null when no session is set, and the error line then leaves out the view number.
     */
    @Nullable
    private MuxStats muxStats;
    private int contentType = C.TYPE_OTHER;

    public ExoEventLogger(@NonNull Runnable onFatalError) {
        this.onFatalError = onFatalError;
    }

    public void setMuxStats(@Nullable MuxStats muxStats) {
        this.muxStats = muxStats;
    }

    public void removeMuxStats() {
        // Has the same effect as setMuxStats(null).
        this.muxStats = null;
    }

    /** One of the C.TYPE_* content types of the current source. */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public void onPlaybackStateChanged(@NonNull EventTime eventTime, int state) {
        // e.g. READY at position 1500 ms prints "state READY at 1500 ms, content type " followed
        // by the raw int.
        Log.d(TAG, "state " + stateName(state) + " at " + eventTime.currentPlaybackPositionMs
                + " ms, content type " + contentType);
    }

    @Override
    public void onLoadError(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo,
                            @NonNull MediaLoadData mediaLoadData, @NonNull IOException error,
                            boolean wasCanceled) {
        // wasCanceled isn't checked, so cancelled loads are logged too.
        Log.w(TAG, "load error " + loadEventInfo.uri, error);
    }

    @Override
    public void onPlayerError(@NonNull EventTime eventTime, @NonNull ExoPlaybackException error) {
        Log.e(TAG, "playback error, content type " + contentType
                + (muxStats != null ? ", view " + muxStats.getViewCount() : ""), error);
        // Runs after the log line, so the error is recorded even if the callback throws.
        onFatalError.run();
    }

    private static String stateName(int state) {
        switch (state) {
            case Player.STATE_BUFFERING:
                return "BUFFERING";
            case Player.STATE_READY:
                return "READY";
            case Player.STATE_ENDED:
                return "ENDED";
            // Any other value, STATE_IDLE included, prints IDLE.
            default:
                return "IDLE";
        }
    }
}
