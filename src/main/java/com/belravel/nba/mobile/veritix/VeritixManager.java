/*
 * Holds the linked session's ticket and expiration in static fields mirrored in a private
 * preferences file; setAuthInfo writes them together and logout drops them together. isAuthorized
 * reloads both from the file while the in-memory ticket is null, so it answers after a restart
 * with no setter call first, and leaves the validity check to AccountUtils.isSessionValid.
 */
package com.belravel.nba.mobile.veritix;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.nba.mobile.accounts.AccountUtils;

/**
 * The Veritix account linked to the user's account: the session it was linked under.
 */
public class VeritixManager {

    private static final String PREFERENCES_FILE = "Veritix Preferences";

    private static String ticket;
    private static String expiration;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public static void setAuthInfo(Context context, String accessTicket, String tokenExpiration) {
        ticket = accessTicket;
        expiration = tokenExpiration;
        preferences(context).edit().putString("ticket", accessTicket).putString("expiration", tokenExpiration).apply();
    }

    public static boolean isAuthorized() {
        if (ticket == null) {
            ticket = preferences(BaseApplication.getInstance()).getString("ticket", null);
            expiration = preferences(BaseApplication.getInstance()).getString("expiration", null);
        }
        return ticket != null && AccountUtils.isSessionValid(ticket, expiration);
    }

    /**
     * Nulling the fields as well as clearing the file keeps isAuthorized from answering with the
     * old session.
     */
    public static void logout(Context context) {
        ticket = null;
        expiration = null;
        preferences(context).edit().clear().apply();
    }
}
