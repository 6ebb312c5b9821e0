/*
 * Signs the linked subscription account out by clearing its whole private preferences file. Every
 * value stored in that file is removed, not only the session.
 */
package com.belravel.nba.mobile.settings.social;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Cleeng (video subscription) account linked to the user's account: its session, which
 * sign-out clears.
 */
public class CleengManager {

    private static final String PREFERENCES_FILE = "Cleeng Preferences";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public static void logout(Context context) {
        // apply clears the values in memory at once and writes the change to disk in the
        // background.
        preferences(context).edit().clear().apply();
    }
}
