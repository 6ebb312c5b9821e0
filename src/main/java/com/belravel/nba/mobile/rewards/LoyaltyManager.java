/*
 * Static helpers for loyalty. initUserHub and initLandingPage build a WebActivity intent for the
 * hub or landing url through webIntent and can start it. reportAction records user actions in a
 * shared in-memory list, which getReportedActions copies out and logoutSync empties. Every access
 * to that list is synchronized on the list itself, so actions can be added from several threads.
 */
package com.belravel.nba.mobile.rewards;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;

import uk.co.spurs.official.R;

/**
 * The loyalty programme: its hub and landing pages (web pages at loyalty_hub_url and
 * loyalty_landing_url) and the actions (an article read, a video played...) that earn points for
 * the signed-in user. Off unless YC_LOYALTY_ENABLED.
 */
public class LoyaltyManager {

    /**
     * Public and mutable; reportAction checks it on every call, so turning it off stops new
     * recording without clearing what is already held.
     */
    public static boolean YC_LOYALTY_ENABLED = false;

    public enum UserActionType {
        VIEW_ARTICLE, VIEW_BOX_SCORE, PLAY_VIDEO, LIVE_MEDIA, LIVE_ANGLE, WATCH_REPLAY, LISTEN_POD
    }

    public static class UserAction {
        public final UserActionType type;
        public final String title;
        public final String id;
        /**
         * Stamped when the action object is created, not when it is reported.
         */
        public final long time = System.currentTimeMillis();

        public UserAction(UserActionType type) {
            this(type, null, null);
        }

        public UserAction(UserActionType type, String title, String id) {
            this.type = type;
            this.title = title;
            this.id = id;
        }
    }

    /** The actions reported since the last sign-out, in order. */
    private static final ArrayList<UserAction> reportedActions = new ArrayList<>();

    public static Intent initUserHub(Context context, boolean launch, boolean newTask, String title) {
        return webIntent(context, context.getString(R.string.loyalty_hub_url), title, launch, newTask);
    }

    public static Intent initLandingPage(Context context, boolean launch) {
        return webIntent(context, context.getString(R.string.loyalty_landing_url), null, launch, false);
    }

    private static Intent webIntent(Context context, String url, String title, boolean launch, boolean newTask) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(WebActivity.EXTRA_URL, url);
        intent.putExtra(WebActivity.EXTRA_TITLE, title);
        // Every loyalty page opens with the SSO flag set.
        intent.putExtra(WebActivity.EXTRA_IS_SSO, true);
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity, such as an
        // application context.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The intent is returned either way, so a caller can pass launch false and start it
        // itself.
        if (launch) {
            context.startActivity(intent);
        }
        return intent;
    }

    /** Records an action of the signed-in user; nothing while loyalty is off or signed out. */
    public static void reportAction(Context context, UserAction action) {
        if (!YC_LOYALTY_ENABLED || !BelravelAccountManager.isUserAuthenticated()) {
            return;
        }
        DLog.v("Loyalty", "Reporting action " + action.type + " " + action.title);
        synchronized (reportedActions) {
            reportedActions.add(action);
        }
    }

    public static ArrayList<UserAction> getReportedActions() {
        synchronized (reportedActions) {
            // Returns a copy, so the caller can iterate it while new actions are being reported.
            return new ArrayList<>(reportedActions);
        }
    }

    public static void logoutSync(Context context) {
        synchronized (reportedActions) {
            reportedActions.clear();
        }
    }
}
