/*
 * Loads the draft feed at most once at a time and hands the result to every registered listener.
 * The first registration starts a background thread; later ones either join the running load or
 * get the stored data at once. The lock guards the listener list, the data and the loading flag.
 * Callbacks always run outside the lock, either on the caller's thread or on the loading thread.
 */
package com.belravel.nba.mobile.draft.results.data;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the draft results once for the home screen's draft cards and tells each registered
 * listener (at once when they are already loaded), on the loading thread.
 */
public class DraftDataCache {

    /** The draft results feed, relative to the base url. */
    public static final String DRAFT_PATH = "draft/results.xml";

    public interface HomeDraftDataListener {
        void onDraftDataReceived(HomeDraftData data);
    }

    private final List<HomeDraftDataListener> listeners = new ArrayList<>();
    private HomeDraftData data;
    private boolean loading;

    public void registerForHomeDraftDataCallback(HomeDraftDataListener listener) {
        HomeDraftData loaded;
        // The listener is always added first, so it also hears a load that is already underway.
        synchronized (this) {
            listeners.add(listener);
            loaded = data;
            // A load is already running; that thread will tell this listener, so no second thread
            // is started.
            if (loaded == null && loading) {
                return;
            }
            // loading becomes true only when there is no data. This is what makes concurrent first
            // callers start exactly one thread.
            loading = loaded == null;
        }
        if (loaded != null) {
            // With data already loaded, the listener is told at once on the calling thread, and no
            // new load starts.
            listener.onDraftDataReceived(loaded);
            return;
        }
        final String url = BaseConfig.getBaseUrl() + DRAFT_PATH;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection conn = ConnectionFactory.getConnectionNoParameters(url);
                List<HomeDraftDataListener> toTell;
                HomeDraftData result = null;
                // Only an HTTP 200 with a body is parsed; any other response is logged and gives
                // no result.
                if (conn.code == 200 && conn.data != null) {
                    result = new HomeDraftData(NodeFactory.nodeFromBytes(conn.data));
                } else {
                    DLog.v("Loading", "Error loading (" + url + ") [" + conn.code + "]");
                }
                synchronized (DraftDataCache.this) {
                    loading = false;
                    // A failed load stores null and clears loading, so the next registration tries
                    // again. Listeners are not told about failures.
                    data = result;
                    // The list is copied under the lock so callbacks run without it, and a
                    // listener may unregister during its callback without breaking the loop.
                    toTell = new ArrayList<>(listeners);
                }
                if (result != null) {
                    for (HomeDraftDataListener l : toTell) {
                        l.onDraftDataReceived(result);
                    }
                }
            }
        }, "DraftDataCache").start();
    }

    /**
     * A listener already copied for a running notification can still be told once after this call.
     */
    public synchronized void unregisterForHomeDraftDataCallback(HomeDraftDataListener listener) {
        listeners.remove(listener);
    }
}
