// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which the registry
// does not serve. Called members only. fetchAndActivate() reads the config from the server named
// by the string resource firebase_remote_config_url (read by name, as Firebase reads its
// google-services values; the local server here), a JSON object whose "entries" hold the values,
// and activates them: they are kept in the app's own storage, as Firebase keeps its activated
// config. A key not activated gives false, "" and 0, as before any fetch.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Executor executor = Executors.newSingleThreadExecutor();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Fetches the config on a background thread and activates it; the task fails without the server. */
    public Task<Boolean> fetchAndActivate() {
        Context context = ActivityThread.currentApplication();
        // Fetches on every call, while Firebase serves its cached config within the minimum fetch
        // interval.
        return Tasks.call(executor, () -> {
            int id = context.getResources().getIdentifier("firebase_remote_config_url", "string", context.getPackageName());
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(id)).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                JSONObject entries = new JSONObject(body.toString(StandardCharsets.UTF_8.name())).getJSONObject("entries");
                SharedPreferences.Editor activated = activated(context).edit().clear();
                for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    activated.putString(key, entries.getString(key));
                }
                // Resolves to the commit result, so true even for unchanged values; Firebase gives
                // false when the fetched config was already active.
                return activated.commit();
            } finally {
                connection.disconnect();
            }
        });
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, is true here; Firebase also reads values such as "1", "yes"
        // and "on" as true.
        return Boolean.parseBoolean(getString(key));
    }

    public String getString(String key) {
        Context context = ActivityThread.currentApplication();
        return context == null ? "" : activated(context).getString(key, "");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static SharedPreferences activated(Context context) {
        return context.getSharedPreferences("firebase_remote_config_activated", Context.MODE_PRIVATE);
    }
}
