/*
 * Keeps the linked account's id and session in static fields, backed by a private
 * SharedPreferences file so they survive a restart, while the pin is held in memory alone. Each
 * setter writes its field and the file together. getAccountId and isAuthorized fall back to the
 * file when their field is null, using the application instance as context, and logout empties
 * both the fields and the file.
 */
package com.belravel.nba.mobile.ticketmaster;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.nba.mobile.accounts.AccountUtils;

/**
 * The Ticketmaster account linked to the user's account: its account id (user name), pin and the
 * session it was linked under. Authorized while that session is valid.
 */
public class TicketmasterManager {

    private static final String PREFERENCES_FILE = "Ticketmaster Preferences";
    private static final String PREF_USER_NAME = "user name";
    private static final String PREF_TICKET = "ticket";
    private static final String PREF_EXPIRATION = "expiration";

    private static String userName;
    private static String pin;
    private static String ticket;
    private static String expiration;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    public static void setUserName(Context context, String accountId) {
        userName = accountId;
        preferences(context).edit().putString(PREF_USER_NAME, accountId).apply();
    }

    /**
     * The pin is not written to preferences, so after the process restarts getPin returns null
     * until it is set again.
     */
    public static void setPin(String accountPin) {
        pin = accountPin;
    }

    public static void setAuthInfo(Context context, String accessTicket, String tokenExpiration) {
        ticket = accessTicket;
        expiration = tokenExpiration;
        preferences(context).edit().putString(PREF_TICKET, accessTicket).putString(PREF_EXPIRATION, tokenExpiration).apply();
    }

    /**
     * The file is read only while userName is null; logout sets it back to null, so the next call
     * sees the cleared file.
     */
    public static String getAccountId() {
        if (userName == null) {
            userName = preferences(BaseApplication.getInstance()).getString(PREF_USER_NAME, null);
        }
        return userName;
    }

    public static String getPin() {
        return pin;
    }

    /**
     * Ticket and expiration are loaded from the file only while the in-memory ticket is null, so a
     * stored pair is read once and then kept; the answer then rests on AccountUtils.isSessionValid
     * with that pair.
     */
    public static boolean isAuthorized() {
        if (ticket == null) {
            ticket = preferences(BaseApplication.getInstance()).getString(PREF_TICKET, null);
            expiration = preferences(BaseApplication.getInstance()).getString(PREF_EXPIRATION, null);
        }
        return ticket != null && AccountUtils.isSessionValid(ticket, expiration);
    }

    public static void logout(Context context) {
        userName = null;
        pin = null;
        ticket = null;
        expiration = null;
        preferences(context).edit().clear().apply();
    }
}
