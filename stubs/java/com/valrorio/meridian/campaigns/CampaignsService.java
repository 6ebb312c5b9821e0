// Stand-in for the Meridian maps SDK's campaigns service (its core is not served by the registry):
// called members only. Campaigns are proximity messages triggered by beacons; there is no beacon
// scanning here, so monitoring only records the app key it was started for.
package com.valrorio.meridian.campaigns;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrorio.meridian.editor.EditorKey;

import java.util.UUID;

public class CampaignsService {

    private static final String PREFS = "meridian_campaigns";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void startMonitoring(Context context, EditorKey appKey) {
        prefs(context).edit().putString("monitored_app", appKey.getId()).apply();
    }

    public static void stopMonitoring(Context context) {
        prefs(context).edit().remove("monitored_app").apply();
    }

    /** This install's id for the campaigns and analytics servers, made once and kept. */
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
