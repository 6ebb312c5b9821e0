/*
 * Sends Adobe analytics hits as POST parameters built in HashMaps. Page views and push opens are
 * one-off hits. Media heartbeats share static state: a load call records the name and resets the
 * playhead, update calls store the latest position, and each later event reports both until unload
 * clears the name. Every hit passes through hit, which drops it when disabled or without a
 * Context, strips null values and queues the request on one background thread, so hits go out in
 * order.
 */
package com.belravel.common.android.analytics;

import android.content.Context;

import com.belravel.common.android.R;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Adobe analytics: page views, push opens, and media heartbeats for video and audio (load, play,
 * pause, seek, buffer, complete, unload with the playhead). Off unless ADOBE_ENABLED is set; each
 * hit goes to the tracking server (config_base_url + adobe/hit) on a background thread.
 */
public class AdobeManager {

    /**
     * Checked on every hit; while false nothing is sent.
     */
    public static boolean ADOBE_ENABLED = false;

    /** A screen that adds its own variables to the page view it reports. */
    public interface LoadingAdobeTracker {
        /**
         * Extra variables for trackPageView; each value is sent as its String.valueOf form.
         */
        HashMap<String, Object> getLoadedAdobeExtraVars();
    }

    /**
     * Set by init; hit falls back to BaseApplication.getInstance() when init has not run.
     */
    private static Context appContext;
    /**
     * A single thread runs the requests one at a time, in the order they were queued, off the
     * caller's thread.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    /**
     * Shared by video and audio heartbeats and sent as "channel" on every media hit; it is left
     * out of the request while null.
     */
    private static String heartbeatChannel;
    private static String videoName;
    /**
     * Playheads are held in milliseconds and sent as whole seconds.
     */
    private static long videoPlayhead;
    private static String audioName;
    private static long audioPlayhead;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setHeartbeatChannel(String channel) {
        heartbeatChannel = channel;
    }

    public static void trackPageView(String major, String minor, HashMap<String, Object> extraVars) {
        HashMap<String, String> p = new HashMap<>();
        // The page name joins major and minor with a colon, e.g. "scores" and "week1" give
        // "scores:week1"; a null minor sends major alone.
        p.put("page", minor == null ? major : major + ":" + minor);
        if (extraVars != null) {
            // Extra variables go into the same map after "page", so an extra keyed "page" replaces
            // it.
            for (Map.Entry<String, Object> e : extraVars.entrySet()) p.put(e.getKey(), String.valueOf(e.getValue()));
        }
        hit("state", p);
    }

    public static void trackPushOpenedAppEvent(String title, String tag, String message, String type, String pushId) {
        HashMap<String, String> p = new HashMap<>();
        p.put("action", "push_opened");
        p.put("tag", tag);
        p.put("message", message);
        p.put("type", type);
        p.put("push_id", pushId);
        hit("action", p);
    }

    // Video heartbeat

    public static void trackHeartbeatVideoLoad(String major, String name, String id, int durationMs, String publisher) {
        videoName = name;
        videoPlayhead = 0;
        // The load hit always reports playhead 0, and because of the reset above, later events
        // before any update also report 0.
        HashMap<String, String> p = media("video", "load", name, 0);
        p.put("major", major);
        p.put("id", id);
        // The duration is sent in whole seconds, truncated: 90500 ms gives 90.
        p.put("length", String.valueOf(durationMs / 1000));
        p.put("publisher", publisher);
        hit("heartbeat", p);
    }

    public static void updateHeartbeatPlaybackTime(int positionMs) {
        videoPlayhead = positionMs;
    }

    public static void trackHeartbeatVideoSeekEnd() {
        hit("heartbeat", media("video", "seek_end", videoName, videoPlayhead));
    }

    public static void trackHeartbeatVideoComplete() {
        hit("heartbeat", media("video", "complete", videoName, videoPlayhead));
    }

    public static void trackHeartbeatVideoUnload() {
        hit("heartbeat", media("video", "unload", videoName, videoPlayhead));
        // Once the name is cleared, events before the next load carry no "name" parameter, because
        // hit drops null values.
        videoName = null;
    }

    // Audio heartbeat

    public static void trackAudioHeartbeatLoad(String major, String name, String id, int durationMs) {
        audioName = name;
        audioPlayhead = 0;
        HashMap<String, String> p = media("audio", "load", name, 0);
        p.put("major", major);
        p.put("id", id);
        p.put("length", String.valueOf(durationMs / 1000));
        hit("heartbeat", p);
    }

    /**
     * Only stores the position; nothing is sent until the next audio event.
     */
    public static void updateAudioHeartbeatTime(int positionMs) {
        audioPlayhead = positionMs;
    }

    public static void trackAudioHeartbeatPlay() {
        hit("heartbeat", media("audio", "play", audioName, audioPlayhead));
    }

    public static void trackAudioHeartbeatPause() {
        hit("heartbeat", media("audio", "pause", audioName, audioPlayhead));
    }

    public static void trackAudioHeartbeatSeekStart() {
        hit("heartbeat", media("audio", "seek_start", audioName, audioPlayhead));
    }

    public static void trackAudioHeartbeatSeekEnd() {
        hit("heartbeat", media("audio", "seek_end", audioName, audioPlayhead));
    }

    public static void trackAudioHeartbeatBufferStart() {
        hit("heartbeat", media("audio", "buffer_start", audioName, audioPlayhead));
    }

    public static void trackAudioHeartbeatBufferEnd() {
        hit("heartbeat", media("audio", "buffer_end", audioName, audioPlayhead));
    }

    public static void trackAudioHeartbeatComplete() {
        hit("heartbeat", media("audio", "complete", audioName, audioPlayhead));
    }

    public static void trackAudioHeartbeatUnload() {
        hit("heartbeat", media("audio", "unload", audioName, audioPlayhead));
        audioName = null;
    }

    private static HashMap<String, String> media(String kind, String event, String name, long playheadMs) {
        HashMap<String, String> p = new HashMap<>();
        p.put("media", kind);
        p.put("event", event);
        p.put("name", name);
        // Integer division truncates, so a playhead of 12999 ms is sent as 12.
        p.put("playhead", String.valueOf(playheadMs / 1000));
        p.put("channel", heartbeatChannel);
        return p;
    }

    private static void hit(final String kind, final HashMap<String, String> params) {
        if (!ADOBE_ENABLED) return;
        final Context context = appContext != null ? appContext
                : com.belravel.common.android.application.BaseApplication.getInstance();
        if (context == null) {
            DLog.v("Adobe not initialised, dropping " + kind);
            return;
        }
        // Null values, such as a missing channel, name or publisher, are removed so they are not
        // posted.
        params.values().removeIf(v -> v == null);
        // The endpoint is config_base_url plus "adobe/" and the kind, e.g. a heartbeat posts to
        // the base url followed by "adobe/heartbeat".
        final String url = context.getString(R.string.config_base_url) + "adobe/" + kind;
        sender.execute(() -> ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, null, null,
                params, false, false, false));
    }
}
