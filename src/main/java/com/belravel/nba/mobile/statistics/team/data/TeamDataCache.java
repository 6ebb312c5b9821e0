/*
 * Shares one load of the fixed team feed among listeners: the first registration starts a
 * background thread, later ones during the load only join the listener list, and once data is kept
 * each new listener is answered at once on the calling thread. All shared fields are guarded by
 * the instance lock, and callbacks run outside it. The card overload fetches a per-card feed on
 * its own thread each time and keeps nothing.
 */
package com.belravel.nba.mobile.statistics.team.data;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.home.cards.ShadowCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the team's statistics once for the home screen's standings and team stats cards and tells
 * each registered listener (at once when they are already loaded), on the loading thread.
 */
public class TeamDataCache {

    /** The team statistics feed, relative to the base url. */
    public static final String TEAM_PATH = "team/stats.xml";

    public interface TeamDataListener {
        void onTeamDataReceived(TeamData data);
    }

    /**
     * Every registered listener, duplicates included; each one is told of every successful shared
     * load until it unregisters.
     */
    private final List<TeamDataListener> listeners = new ArrayList<>();
    private TeamData data;
    private boolean loading;

    public void registerForTeamDataCallback(TeamDataListener listener) {
        TeamData loaded;
        synchronized (this) {
            listeners.add(listener);
            loaded = data;
            // A load is already running, so this listener waits in the list to be told when it
            // finishes.
            if (loaded == null && loading) {
                return;
            }
            // Set only when this call will start the load, so at most one shared load runs at a
            // time.
            loading = loaded == null;
        }
        if (loaded != null) {
            listener.onTeamDataReceived(loaded);
            return;
        }
        final String url = BaseConfig.getBaseUrl() + TEAM_PATH;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection conn = ConnectionFactory.getConnectionNoParameters(url);
                List<TeamDataListener> toTell;
                TeamData result = null;
                if (conn.code == 200 && conn.data != null) {
                    result = new TeamData(NodeFactory.nodeFromBytes(conn.data));
                } else {
                    DLog.v("Loading", "Error loading (" + url + ") [" + conn.code + "]");
                }
                synchronized (TeamDataCache.this) {
                    loading = false;
                    data = result;
                    // The copy lets listeners unregister from inside their callback, which runs
                    // after the lock is released.
                    toTell = new ArrayList<>(listeners);
                }
                // On failure data stays null and loading is false, so the next registration starts
                // a new load that then tells every listener still in the list.
                if (result != null) {
                    for (TeamDataListener l : toTell) {
                        l.onTeamDataReceived(result);
                    }
                }
            }
        }, "TeamDataCache").start();
    }

    /**
     * The team statistics at the card's own path (base url + its path), for this listener only; they
     * are not kept, since each card may name another feed.
     */
    public void registerForTeamDataCallback(final TeamDataListener listener, android.content.Context context,
                                            ShadowCard card) {
        String path = card.getParameters().getPath();
        // A card path "/club/stats.xml" and one of "club/stats.xml" both become base url +
        // "club/stats.xml", joined the same way as TEAM_PATH.
        final String url = BaseConfig.getBaseUrl() + (path.startsWith("/") ? path.substring(1) : path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connection conn = ConnectionFactory.getConnectionNoParameters(url);
                if (conn.code == 200 && conn.data != null) {
                    listener.onTeamDataReceived(new TeamData(NodeFactory.nodeFromBytes(conn.data)));
                } else {
                    DLog.v("Loading", "Error loading (" + url + ") [" + conn.code + "]");
                }
            }
        }, "TeamDataCache").start();
    }

    public synchronized void unregisterForTeamDataCallback(TeamDataListener listener) {
        listeners.remove(listener);
    }
}
