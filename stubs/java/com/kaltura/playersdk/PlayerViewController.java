/*
 * Stand-in for the legacy Kaltura player SDK (com.kaltura.playersdk), which the registry does not
 * serve: only the members the app calls. No web player runs here: the view keeps the loaded
 * configuration and a playback clock, and sends the state, playhead and full-screen events that the
 * app listens to.
 */
package com.kaltura.playersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kaltura.playersdk.events.KPErrorEventListener;
import com.kaltura.playersdk.events.KPEventListener;
import com.kaltura.playersdk.events.KPFullScreenToggledEventListener;
import com.kaltura.playersdk.events.KPPlayheadUpdateEventListener;
import com.kaltura.playersdk.events.KPStateChangedEventListener;
import com.kaltura.playersdk.events.KPlayerState;
import com.kaltura.playersdk.types.KPError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerViewController extends FrameLayout {
    private static final long PLAYHEAD_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<KPEventListener> eventListeners = new ArrayList<>();
    private final Map<String, String> kdpAttributes = new HashMap<>();
    private KPErrorEventListener errorListener;
    private KPPlayheadUpdateEventListener playheadListener;
    private KPStateChangedEventListener stateListener;
    private KPFullScreenToggledEventListener fullScreenListener;

    private Context hostContext;
    private KPPlayerConfig config;
    private KPlayerState state;
    private boolean playing;
    private boolean fullScreen;
    /** Position in milliseconds when playback last started or was paused. */
    private long positionMs;
    private long playStartedAt;
    private double savedPositionSeconds = -1;

    private final MediaControl mediaControl = new MediaControl() {
        @Override
        public void start() {
            if (config == null || playing) {
                return;
            }
            playing = true;
            playStartedAt = SystemClock.uptimeMillis();
            changeState(KPlayerState.PLAYING);
            handler.postDelayed(playheadTick, PLAYHEAD_INTERVAL_MS);
        }

        @Override
        public void pause() {
            if (!playing) {
                return;
            }
            positionMs = currentPositionMs();
            playing = false;
            handler.removeCallbacks(playheadTick);
            changeState(KPlayerState.PAUSED);
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void seek(double seconds) {
            positionMs = (long) (Math.max(0, seconds) * 1000);
            playStartedAt = SystemClock.uptimeMillis();
        }

        @Override
        public void seek(int seconds) {
            seek((double) seconds);
        }

        @Override
        public int getDuration() {
            // Always 0 here since no media is loaded; the real control gives the entry's length
            // once it is known.
            return 0;
        }
    };

    private final Runnable playheadTick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            long now = currentPositionMs();
            if (playheadListener != null) {
                playheadListener.onKPlayerPlayheadUpdate(PlayerViewController.this, now);
            }
            for (KPEventListener l : new ArrayList<>(eventListeners)) {
                l.onKPlayerPlayheadUpdate(PlayerViewController.this, now / 1000f);
            }
            // This clock runs on without end, so ENDED is never sent, unlike the real player when
            // the media finishes.
            handler.postDelayed(this, PLAYHEAD_INTERVAL_MS);
        }
    };

    public PlayerViewController(Context context) {
        super(context);
    }

    public PlayerViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadPlayerIntoActivity(Context activity) {
        hostContext = activity;
    }

    /** Loads the entry: PRE_LOADED, LOADED and READY follow on the main thread, then autoplay. */
    public void initWithConfiguration(final KPPlayerConfig configuration) {
        config = configuration;
        playing = false;
        positionMs = 0;
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (config != configuration) {
                    return;
                }
                if (configuration.getEntryId() == null || configuration.getEntryId().isEmpty()) {
                    sendError(new KPError(404, "No entry id to load"));
                    return;
                }
                changeState(KPlayerState.PRE_LOADED);
                changeState(KPlayerState.LOADED);
                changeState(KPlayerState.READY);
                if (config == configuration && configuration.isAutoPlay()) {
                    mediaControl.start();
                }
            }
        });
    }

    public KPPlayerConfig getConfig() {
        return config;
    }

    public MediaControl getMediaControl() {
        return mediaControl;
    }

    public KPlayerState getState() {
        return state;
    }

    public double getCurrentPlaybackTime() {
        return currentPositionMs() / 1000.0;
    }

    public void setOnKPErrorEventListener(KPErrorEventListener listener) {
        errorListener = listener;
    }

    public void setOnKPPlayheadUpdateEventListener(KPPlayheadUpdateEventListener listener) {
        playheadListener = listener;
    }

    public void setOnKPStateChangedEventListener(KPStateChangedEventListener listener) {
        stateListener = listener;
    }

    public void setOnKPFullScreenToggledEventListener(KPFullScreenToggledEventListener listener) {
        fullScreenListener = listener;
    }

    public void addEventListener(KPEventListener listener) {
        eventListeners.add(listener);
    }

    /** Notifications the web player understands; the full-screen ones toggle the mode. */
    public void sendNotification(String name, String params) {
        if ("onOpenFullScreen".equals(name)) {
            toggleFullScreen(true);
        } else if ("onCloseFullScreen".equals(name)) {
            toggleFullScreen(false);
        } else if ("doPlay".equals(name)) {
            mediaControl.start();
        } else if ("doPause".equals(name)) {
            mediaControl.pause();
        }
    }

    public void setKDPAttribute(String hostName, String propName, String value) {
        // Attributes are only stored here; the real method passes them to the web player.
        kdpAttributes.put(hostName + "." + propName, value);
        if ("configProxy.flashvars".equals(hostName) && "autoPlay".equals(propName) && config != null) {
            config.setAutoPlay(Boolean.parseBoolean(value));
        }
    }

    public String getKDPAttribute(String hostName, String propName) {
        return kdpAttributes.get(hostName + "." + propName);
    }

    public void releaseAndSavePosition() {
        releaseAndSavePosition(false);
    }

    /** Pauses and keeps the position for resumePlayer/resumeState. */
    public void releaseAndSavePosition(boolean shouldResumeState) {
        savedPositionSeconds = getCurrentPlaybackTime();
        mediaControl.pause();
    }

    public void resumeState() {
        if (savedPositionSeconds >= 0) {
            mediaControl.seek(savedPositionSeconds);
        }
    }

    public void resumePlayer() {
        resumeState();
        savedPositionSeconds = -1;
    }

    /** Stops playback and drops the loaded entry. */
    public void removePlayer() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
        config = null;
        state = null;
        hostContext = null;
        eventListeners.clear();
    }

    private long currentPositionMs() {
        return playing ? positionMs + SystemClock.uptimeMillis() - playStartedAt : positionMs;
    }

    private void toggleFullScreen(boolean enter) {
        if (fullScreen == enter) {
            return;
        }
        fullScreen = enter;
        if (fullScreenListener != null) {
            fullScreenListener.onKPlayerFullScreenToggled(this, enter);
        }
        for (KPEventListener l : new ArrayList<>(eventListeners)) {
            l.onKPlayerFullScreenToggeled(this, enter);
        }
    }

    private void changeState(KPlayerState newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onKPlayerStateChanged(this, newState);
        }
        for (KPEventListener l : new ArrayList<>(eventListeners)) {
            l.onKPlayerStateChanged(this, newState);
        }
    }

    private void sendError(KPError error) {
        if (errorListener != null) {
            errorListener.onKPlayerError(this, error);
        }
        for (KPEventListener l : new ArrayList<>(eventListeners)) {
            l.onKPlayerError(this, error);
        }
    }
}
