/*
 * Fetches named XML configurations and caches them at two levels: a synchronized in-memory map and
 * one file per name in the app's files directory. loadConfig does the network read and fills both
 * caches. retrieveConfig tries memory, then the file, then the network, and only then falls back.
 * init must be called first, or loading returns null.
 */
package com.belravel.common.android.util.config;

import android.content.Context;

import com.belravel.common.android.R;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * Loads named configurations (config_base_url + config/&lt;name&gt;) and keeps them: in memory and
 * in the app's files, so a configuration read once is there without the network.
 */
public class ConfigLoader {

    private static final HashMap<String, Node> configs = new HashMap<>();
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Reads the configuration from the server (blocking) and keeps it; returns it or null. */
    public static Node loadConfig(String name) {
        if (appContext == null) return null;
        // For name team, the url is config_base_url's value followed by config/team.
        String url = appContext.getString(R.string.config_base_url) + "config/" + name;
        Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null,
                true, true, ConnectionFactory.USE_OS_PARAM);
        // Only a successful response that parses is kept, so a failure never overwrites a cached
        // copy.
        Node node = conn.successfulResponse() ? NodeFactory.nodeFromBytes(conn.data) : null;
        if (node != null) {
            synchronized (configs) {
                configs.put(name, node);
            }
            // The raw bytes are written, which is what retrieveConfig parses back; a failed write
            // only loses the file copy, not the in-memory one.
            try (FileOutputStream out = new FileOutputStream(file(name))) {
                out.write(conn.data);
            } catch (Exception e) {
                DLog.e("Could not keep config " + name, e);
            }
        }
        return node;
    }

    /**
     * The kept configuration with this name. One that has not been read yet is read now when
     * called off the main thread; on the main thread it is read in the background for next time
     * and an empty configuration (no entries) is returned meanwhile.
     */
    public static Node retrieveConfig(final String name) {
        synchronized (configs) {
            Node node = configs.get(name);
            // Returns null rather than an empty node when init has not run.
            if (node != null || appContext == null) return node;
        }
        File f = file(name);
        // A kept file is used as it is, even if the server has a newer version; only loadConfig
        // refreshes it.
        if (f.exists()) {
            try {
                Node node = NodeFactory.nodeFromBytes(Files.readAllBytes(f.toPath()));
                if (node != null) {
                    synchronized (configs) {
                        configs.put(name, node);
                    }
                    return node;
                }
            } catch (Exception e) {
                DLog.e("Could not read kept config " + name, e);
            }
        }
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            Node node = loadConfig(name);
            // The empty placeholder is not cached, so the next call tries again.
            return node != null ? node : new Node(name);
        }
        new Thread(() -> loadConfig(name), "config").start();
        return new Node(name);
    }

    private static File file(String name) {
        // Characters other than letters, digits and underscores become underscores, so team/roster
        // is kept as config_team_roster.xml.
        return new File(appContext.getFilesDir(), "config_" + name.replaceAll("[^A-Za-z0-9_]", "_") + ".xml");
    }
}
