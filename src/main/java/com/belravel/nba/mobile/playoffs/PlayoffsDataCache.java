/*
 * Shares one PlayoffsData among listeners and loads it with a single background load.
 * registerForPlayoffsDataCallback adds the listener, then answers from stored data on the calling
 * thread, joins a load already running, or starts one. The loading thread stores the result and
 * calls every listener registered at that moment. This object's lock guards the listener list, the
 * data and the loading flag, and callbacks always run outside that lock.
 */
package com.belravel.nba.mobile.playoffs;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the playoffs series once for the home screen's playoffs card and tells each registered
 * listener (at once when they are already loaded), on the loading thread.
 */
public class PlayoffsDataCache {

    /** The playoffs series feed, relative to the base url. */
    public static final String PLAYOFFS_PATH = "playoffs/series.xml";

    public interface PlayoffsDataListener {
        void onPlayoffsDataReceived(PlayoffsData data);
    }

    private final List<PlayoffsDataListener> listeners = new ArrayList<>();
    private PlayoffsData data;
    private boolean loading;

    public void registerForPlayoffsDataCallback(PlayoffsDataListener listener) {
        PlayoffsData loaded;
        synchronized (this) {
            listeners.add(listener);
            loaded = data;
            // A load is already running; this listener is called when it finishes.
            if (loaded == null && loading) {
                return;
            }
            // Set only when nothing is loaded yet, so at most one loading thread runs at a time.
            loading = loaded == null;
        }
        if (loaded != null) {
            listener.onPlayoffsDataReceived(loaded);
            return;
        }
        final String url = BaseConfig.getBaseUrl() + PLAYOFFS_PATH;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection conn = ConnectionFactory.getConnectionNoParameters(url);
                List<PlayoffsDataListener> toTell;
                PlayoffsData result = null;
                // Any other code or an empty body leaves result null; data is then cleared and
                // loading reset, so the next registration tries again, and the current listeners
                // get no call.
                if (conn.code == 200 && conn.data != null) {
                    result = new PlayoffsData(NodeFactory.nodeFromBytes(conn.data));
                } else {
                    DLog.v("Loading", "Error loading (" + url + ") [" + conn.code + "]");
                }
                synchronized (PlayoffsDataCache.this) {
                    loading = false;
                    data = result;
                    // The copy is taken under the lock so listeners can register or unregister
                    // while the callbacks run.
                    toTell = new ArrayList<>(listeners);
                }
                if (result != null) {
                    for (PlayoffsDataListener l : toTell) {
                        l.onPlayoffsDataReceived(result);
                    }
                }
            }
        }, "PlayoffsDataCache").start();
    }

    public synchronized void unregisterForPlayoffsDataCallback(PlayoffsDataListener listener) {
        listeners.remove(listener);
    }
}
