package com.belravel.nba.mobile.settings.social;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Cleeng (video subscription) account linked to the user's account: its session, kept in
 * preferences until the user signs out.
 */
public class CleengManager {

    private static final String PREFERENCES_FILE = "Cleeng Preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public static void setAuthInfo(Context context, String accessTicket, String tokenExpiration) {
        preferences(context).edit().putString("ticket", accessTicket).putString("expiration", tokenExpiration).apply();
    }

    public static boolean isAuthorized(Context context) {
        return preferences(context).getString("ticket", null) != null;
    }

    public static void logout(Context context) {
        preferences(context).edit().clear().apply();
    }
}
