/*
 * Builds analytics events and posts them to the server. A session is created lazily, and its id
 * stamps every action. Page views are kept in a map from a random key to their start action, so
 * endPageView can work out the duration. send adds the install's user id, any signed-in id and the
 * advertising id, then queues the POST on a single background thread. Until init or
 * startSession(Context) sets the context, events are dropped.
 */
package com.belravel.common.android.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.R;
import com.belravel.common.android.bus.events.AdvertisingIdAvailableEvent;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's own analytics: a session, page views (started and ended by key) and actions. Each
 * action is sent to the analytics server (config_base_url + analytics/event) on a background
 * thread, with the user, device and session it belongs to.
 */
public class AnalyticsManager {

    /**
     * Preferences file and keys that hold the install id and the signed-in id, so these survive
     * restarts.
     */
    private static final String PREFS = "yinz_analytics";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_YINZ_ID = "yinz_id";
    private static final String KEY_TICKET = "yinz_ticket";

    /** The device's advertising id, once Google Play services has given it. */
    public static String advertisingId;
    /**
     * Null until startSession or the first event. endSession clears it, and the next event starts
     * a new session with a new id.
     */
    public static AnalyticsSession currentSession;

    private static Context appContext;
    /**
     * Start action of each open page view, keyed by the string that startPageView returned.
     */
    private static final HashMap<String, AnalyticsAction> openPageViews = new HashMap<>();
    /**
     * The advertising-id lookup and every request share this one thread, so the lookup waits
     * behind no request but requests queued earlier go first.
     */
    static ExecutorService sender = Executors.newSingleThreadExecutor();

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        sender.execute(new Runnable() {
            @Override
            public void run() {
                // The lookup runs on the sender thread because AdvertisingIdClient may not be
                // called on the main thread.
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                    // The id is kept only when the user has not limited ad tracking; otherwise
                    // advertisingId stays null and no "adid" is sent.
                    if (info != null && !info.isLimitAdTrackingEnabled()) {
                        advertisingId = info.getId();
                        // Lets RxBus listeners know the id is now set.
                        RxBus.getInstance().post(new AdvertisingIdAvailableEvent());
                    }
                } catch (Exception e) {
                    DLog.v("Advertising id not available: " + e);
                }
            }
        });
    }

    public static void startSession() {
        // An existing session is kept, so repeated calls do not change the session id.
        if (currentSession == null) currentSession = new AnalyticsSession();
    }

    public static void startSession(Context context) {
        // Lets a caller supply the context when init has not run; a context that is already set is
        // not replaced.
        if (appContext == null && context != null) appContext = context.getApplicationContext();
        startSession();
    }

    public static void endSession() {
        // Open page views are discarded, so endPageView with a key from the ended session sends
        // nothing.
        currentSession = null;
        openPageViews.clear();
    }

    public static boolean hasCurrentSession() {
        return currentSession != null;
    }

    private static String sessionId() {
        // Any event outside a session starts one, so an id is always returned.
        startSession();
        return currentSession.id;
    }

    /** Starts a page view; returns the key that ends it. */
    public static String startPageView(String resourceMajor, String resourceMinor, String typeMinor, String urlId) {
        // The start event is PAGE_VIEW with the caller's typeMinor; the matching end event uses
        // "END" as its minor.
        AnalyticsAction action = new AnalyticsAction(AnalyticsAction.ActionType.PAGE_VIEW.toString(), typeMinor,
                resourceMajor, resourceMinor, sessionId());
        // A random key lets the same screen have several open views without them clashing.
        String key = UUID.randomUUID().toString();
        synchronized (openPageViews) {
            openPageViews.put(key, action);
        }
        // url_id is sent only when one is given.
        send(action, urlId == null ? null : singleParam("url_id", urlId));
        return key;
    }

    /** Ends the page view that startPageView gave this key for, sending how long it lasted. */
    public static void endPageView(String key) {
        if (key == null) return;
        AnalyticsAction start;
        synchronized (openPageViews) {
            // Removing under the lock means each key ends at most once; a second call or an
            // unknown key finds null and sends nothing.
            start = openPageViews.remove(key);
        }
        if (start == null) return;
        AnalyticsAction end = new AnalyticsAction(AnalyticsAction.ActionType.PAGE_VIEW.toString(), "END",
                start.resourceMajor, start.resourceMinor, sessionId());
        // Duration in milliseconds between the two timestamps, e.g. a start at 1000 and an end at
        // 4500 sends "3500".
        send(end, singleParam("duration", String.valueOf(end.timestamp - start.timestamp)));
    }

    public static void registerAction(String typeMajor, String typeMinor, String resourceMajor, String resourceMinor) {
        registerAction(new AnalyticsAction(typeMajor, typeMinor, resourceMajor, resourceMinor, sessionId()));
    }

    public static void registerAction(AnalyticsAction action) {
        if (action != null) send(action, null);
    }

    private static void register(AnalyticsAction.ActionType type, String resourceMajor, String resourceMinor,
                                 String id, String appId) {
        // The id is passed as typeMinor, so an inline click with id "7" sends type_major
        // INLINE_CLICK and type_minor "7".
        registerAction(type.toString(), id, resourceMajor, resourceMinor);
    }

    public static void registerInlineClickEvent(String resourceMajor, String resourceMinor, String id, String appId) {
        register(AnalyticsAction.ActionType.INLINE_CLICK, resourceMajor, resourceMinor, id, appId);
    }

    public static void registerMediaItemClickEvent(String resourceMajor, String resourceMinor, String id, String appId) {
        register(AnalyticsAction.ActionType.MEDIA_CLICK, resourceMajor, resourceMinor, id, appId);
    }

    public static void registerCardViewClickEvent(String resourceMajor, String resourceMinor, String id, String appId) {
        register(AnalyticsAction.ActionType.CARD_VIEW_CLICK, resourceMajor, resourceMinor, id, appId);
    }

    public static void registerCardButtonClickEvent(String resourceMajor, String resourceMinor, String id, String appId) {
        register(AnalyticsAction.ActionType.CARD_BUTTON_CLICK, resourceMajor, resourceMinor, id, appId);
    }

    public static void registerPlayerCardView(String resourceMajor, String resourceMinor, String playerId) {
        register(AnalyticsAction.ActionType.PLAYER_CARD_VIEW, resourceMajor, resourceMinor, playerId, null);
    }

    public static void registerPushViewEvent(String resourceMajor, String resourceMinor, String pushId, String appId) {
        register(AnalyticsAction.ActionType.PUSH_VIEW, resourceMajor, resourceMinor, pushId, appId);
    }

    public static void registerPushClickEvent(String resourceMajor, String resourceMinor, String pushId, String appId) {
        register(AnalyticsAction.ActionType.PUSH_CLICK, resourceMajor, resourceMinor, pushId, appId);
    }

    public static void registerPushOpenedAppEvent(String resourceMajor, String resourceMinor, String pushId, String appId) {
        register(AnalyticsAction.ActionType.PUSH_OPENED_APP, resourceMajor, resourceMinor, pushId, appId);
    }

    public static void registerGeofenceNotificationViewEvent(String resourceMajor, String resourceMinor, String pushId, String appId) {
        register(AnalyticsAction.ActionType.GEOFENCE_VIEW, resourceMajor, resourceMinor, pushId, appId);
    }

    public static void registerGeofenceNotificationClickEvent(String resourceMajor, String resourceMinor, String pushId, String appId) {
        register(AnalyticsAction.ActionType.GEOFENCE_CLICK, resourceMajor, resourceMinor, pushId, appId);
    }

    public static void registerGeofenceNotificationOpenedAppEvent(String resourceMajor, String resourceMinor, String pushId, String appId) {
        register(AnalyticsAction.ActionType.GEOFENCE_OPENED_APP, resourceMajor, resourceMinor, pushId, appId);
    }

    public static void registerOnboardingPageView(String pageId) {
        // Onboarding events use the fixed resource major "ONBOARDING" and the page id as resource
        // minor, with no type minor.
        register(AnalyticsAction.ActionType.ONBOARDING_VIEW, "ONBOARDING", pageId, null, null);
    }

    public static void registerOnboardingSkip(String pageId) {
        register(AnalyticsAction.ActionType.ONBOARDING_SKIP, "ONBOARDING", pageId, null, null);
    }

    public static void registerOnboardingOptIn(String pageId) {
        register(AnalyticsAction.ActionType.ONBOARDING_OPT_IN, "ONBOARDING", pageId, null, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The id of this install, made once and kept. */
    public static String getUserId(Context context) {
        // The first call creates a random UUID and stores it; later calls, including after
        // restarts, return the same value. apply writes in the background, but the new value can
        // be read at once.
        SharedPreferences p = prefs(context);
        String id = p.getString(KEY_USER_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            p.edit().putString(KEY_USER_ID, id).apply();
        }
        return id;
    }

    /** Ties the events that follow to the signed-in user. */
    public static void setYinzId(Context context, String yinzId, String ticket) {
        // Once stored, the id is added as "yinzid" to every later event, even after restarts,
        // until clearYinzId removes it.
        prefs(context).edit().putString(KEY_YINZ_ID, yinzId).putString(KEY_TICKET, ticket).apply();
    }

    public static void clearYinzId(Context context) {
        prefs(context).edit().remove(KEY_YINZ_ID).remove(KEY_TICKET).apply();
    }

    private static Map<String, String> singleParam(String key, String value) {
        HashMap<String, String> m = new HashMap<>();
        m.put(key, value);
        return m;
    }

    private static void send(final AnalyticsAction action, final Map<String, String> extra) {
        final Context context = appContext;
        // Events sent before a context is set are dropped, not queued for later.
        if (context == null) {
            DLog.v("Analytics not initialised, dropping " + action.typeMajor);
            return;
        }
        // Parameters are built on the caller's thread, so each event carries the ids that are
        // current when it is sent.
        final Map<String, String> params = action.toParameters();
        // extra is added after the action's own parameters and can replace them. user, yinzid and
        // adid are added last and win over any extra with the same key.
        if (extra != null) params.putAll(extra);
        params.put("user", getUserId(context));
        String yinzId = prefs(context).getString(KEY_YINZ_ID, null);
        if (yinzId != null) params.put("yinzid", yinzId);
        if (advertisingId != null) params.put("adid", advertisingId);
        final String url = context.getString(R.string.config_base_url) + "analytics/event";
        sender.execute(new Runnable() {
            @Override
            public void run() {
                ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, null, null, params,
                        true, true, ConnectionFactory.USE_OS_PARAM);
            }
        });
    }
}
