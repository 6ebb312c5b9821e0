/*
 * The session's state lives in fields set by the constructor and the setters. videoChange swaps
 * the metadata and source url and counts one more view, and ExoEventLogger reads that count
 * through getViewCount when it logs a playback error. release drops only the player and the
 * surface, so the metadata and the count still answer afterwards.
 */
package com.alletec.doris.analytics;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * One Mux monitoring session that follows a player: the view's metadata, the source url, the
 * user's id, the video surface, the stream type and the device orientation. A video change starts
 * a new view in the same session.
 */
public class MuxStats {
    @NonNull
    private final Context context;
    @Nullable
    private SimpleExoPlayer player;
    @NonNull
    private MuxData muxData;
    @Nullable
    private final String uuid;
    @Nullable
    private String sourceUrl;
    @Nullable
    private View videoSurfaceView;
    /**
     * Stays TYPE_OTHER until setStreamType is called.
     */
    private int streamType = C.TYPE_OTHER;
    private int deviceOrientation;
    /**
     * Starts at 1 for the constructor's view, e.g. two videoChange calls give 3.
     */
    private int viewCount = 1;

    public MuxStats(@NonNull Context context, @NonNull SimpleExoPlayer player,
                    @NonNull MuxData muxData, @Nullable String uuid, @Nullable String sourceUrl) {
        // The application context is kept, so a session that outlives an activity doesn't hold on
        // to that activity.
        this.context = context.getApplicationContext();
        this.player = player;
        this.muxData = muxData;
        this.uuid = uuid;
        this.sourceUrl = sourceUrl;
    }

    /** Ends the current view and starts one for the new video. */
    public void videoChange(@NonNull MuxData muxData, @Nullable String sourceUrl) {
        this.muxData = muxData;
        this.sourceUrl = sourceUrl;
        viewCount++;
    }

    public void setVideoSurfaceView(@Nullable View videoSurfaceView) {
        this.videoSurfaceView = videoSurfaceView;
    }

    /** One of the C.TYPE_* content types. */
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setDeviceOrientation(int orientation) {
        this.deviceOrientation = orientation;
    }

    /** Stops following the player; the session ends. */
    public void release() {
        player = null;
        videoSurfaceView = null;
    }

    public int getViewCount() {
        return viewCount;
    }
}
