/*
 * Loads game stats and team leaders by key and shares each result with every listener of that key.
 * Each register call adds the listener and then either calls it at once with cached data or asks
 * load for the feed. load starts at most one thread per key. The thread's handler parses the node,
 * caches it and tells a copy of that key's listeners. All maps and the loading set are guarded by
 * the instance lock, and callbacks always run outside it.
 */
package com.belravel.nba.mobile.gamestats;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.mobile.gamestats.leaders.TeamLeadersData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads and keeps the game stats and team leaders that the home screen's cards show, so cards of
 * the same game share one load. A listener registered for a key hears of its data once it is
 * loaded (at once when it already is), on the loading thread, until it is unregistered.
 */
public class GameStatsCache {

    /** The game stats feed, followed by the game id. */
    public static final String GAME_STATS_PATH = "gamestats/boxscore/";

    public interface GameStatsListener {
        void onGameStatsLoaded(String gameId, GameStatsCardData gameStatsCardData);
    }

    public interface TeamLeadersListener {
        void onTeamLeadersLoaded(String gameId, TeamLeadersData teamLeadersData);
    }

    /**
     * Parsed stats by game id. Entries are never removed, so a game's stats are loaded once per
     * cache.
     */
    private final Map<String, GameStatsCardData> gameStats = new HashMap<>();
    /**
     * Leaders by their key, which is the path followed by the id.
     */
    private final Map<String, TeamLeadersData> teamLeaders = new HashMap<>();
    private final Map<String, List<GameStatsListener>> gameStatsListeners = new HashMap<>();
    private final Map<String, List<TeamLeadersListener>> teamLeadersListeners = new HashMap<>();
    /**
     * Keys of loads in progress, prefixed "stats:" or "leaders:" so the two kinds cannot block
     * each other.
     */
    private final Set<String> loading = new HashSet<>();

    public void registerForGameStatsCallback(final String gameId, GameStatsListener listener) {
        GameStatsCardData cached;
        synchronized (this) {
            // The listener is added before the cache check, so it also hears a load already in
            // flight. The lists allow duplicates, so registering twice means being told twice.
            listenersFor(gameStatsListeners, gameId).add(listener);
            cached = gameStats.get(gameId);
        }
        if (cached != null) {
            // Cached data is delivered at once on the calling thread.
            listener.onGameStatsLoaded(gameId, cached);
            return;
        }
        // If this key is already loading, load returns at once and that load's handler tells this
        // listener too.
        load("stats:" + gameId, BaseConfig.getBaseUrl() + GAME_STATS_PATH + gameId, new NodeHandler() {
            @Override
            public void handle(Node node) {
                GameStatsCardData data = GameStatsCardData.fromNode(gameId, node);
                List<GameStatsListener> listeners;
                synchronized (GameStatsCache.this) {
                    gameStats.put(gameId, data);
                    // The list is copied under the lock so callbacks can unregister without
                    // disturbing the loop.
                    listeners = new ArrayList<>(listenersFor(gameStatsListeners, gameId));
                }
                for (GameStatsListener l : listeners) {
                    l.onGameStatsLoaded(gameId, data);
                }
            }
        });
    }

    /** Leaders are kept per path and id; the listener is told with that key (path + id). */
    public void registerForTeamLeadersCallback(String id, String path, TeamLeadersListener listener) {
        // A null path counts as "". For example, path "leaders/" and id "7" give key "leaders/7",
        // and that key also forms the url. The listener receives the key, not the bare id.
        final String key = (path == null ? "" : path) + id;
        TeamLeadersData cached;
        synchronized (this) {
            listenersFor(teamLeadersListeners, key).add(listener);
            cached = teamLeaders.get(key);
        }
        if (cached != null) {
            listener.onTeamLeadersLoaded(key, cached);
            return;
        }
        // The url is the base url followed directly by the key, so the path must be relative to
        // the base url.
        load("leaders:" + key, BaseConfig.getBaseUrl() + key, new NodeHandler() {
            @Override
            public void handle(Node node) {
                TeamLeadersData data = new TeamLeadersData(node);
                List<TeamLeadersListener> listeners;
                synchronized (GameStatsCache.this) {
                    teamLeaders.put(key, data);
                    listeners = new ArrayList<>(listenersFor(teamLeadersListeners, key));
                }
                for (TeamLeadersListener l : listeners) {
                    l.onTeamLeadersLoaded(key, data);
                }
            }
        });
    }

    /**
     * Removes one occurrence from every game's list. Emptied lists stay in the map.
     */
    public synchronized void unregisterGameStatsListener(GameStatsListener listener) {
        for (List<GameStatsListener> listeners : gameStatsListeners.values()) {
            listeners.remove(listener);
        }
    }

    public synchronized void unregisterTeamLeadersListener(TeamLeadersListener listener) {
        for (List<TeamLeadersListener> listeners : teamLeadersListeners.values()) {
            listeners.remove(listener);
        }
    }

    private interface NodeHandler {
        void handle(Node node);
    }

    /**
     * Creates the key's list on first use. It is only called with the lock held, because the maps
     * are plain HashMaps.
     */
    private static <L> List<L> listenersFor(Map<String, List<L>> map, String key) {
        List<L> listeners = map.get(key);
        if (listeners == null) {
            listeners = new ArrayList<>();
            map.put(key, listeners);
        }
        return listeners;
    }

    /** Loads one url at a time per key, off the calling thread. */
    private void load(final String key, final String url, final NodeHandler handler) {
        synchronized (this) {
            // Set.add returns false when the key is already loading, so a second caller starts
            // nothing.
            if (!loading.add(key)) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Connection conn = ConnectionFactory.getConnectionNoParameters(url);
                    if (conn.code == 200 && conn.data != null) {
                        // Only an HTTP 200 with a body reaches the handler; otherwise nothing is
                        // cached and no listener is told.
                        handler.handle(NodeFactory.nodeFromBytes(conn.data));
                    } else {
                        DLog.v("Loading", "Error loading (" + url + ") [" + conn.code + "]");
                    }
                } finally {
                    synchronized (GameStatsCache.this) {
                        loading.remove(key);
                    }
                }
            }
        }, "GameStatsCache").start();
    }
}
