/*
 * Holds app-wide settings in static fields, most of them filled by init from the application
 * context, and resolves feed base urls through ResourceCache. init must run before getBaseUrl,
 * which otherwise returns an empty string. The display and tablet values are taken once, in init.
 */
package com.belravel.common.android.util.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.belravel.common.android.R;
import com.belravel.common.android.util.ResourceCache;

/**
 * What the app knows about itself and the device: the feeds' base url (the base_url string,
 * else config_base_url), whether it runs as a tablet app, the display width, and whether it was
 * installed from the Play store.
 */
public class BaseConfig {

    /**
     * This flag is set outside this class and init leaves it alone; isTABLET, by contrast, is
     * derived from the screen size.
     */
    public static boolean isTabletApp = false;
    public static boolean isTABLET = false;
    public static boolean isFromPlayStore = false;
    public static int DISPLAY_WIDTH = 0;
    public static int DISPLAY_HEIGHT = 0;
    /** The app reads one of several feed hosts; CURRENT_URL_ID names the one in use. */
    public static boolean MULTIPLE_URLS = false;
    public static String CURRENT_URL_ID = null;
    /** The sponsor is shown only to users in the team's market. */
    public static boolean IN_MARKET_SPONSOR = false;
    /** The user is in the team's market; the app sets it from the device's location. */
    public static boolean IN_MARKET = false;

    /**
     * Holding the application context keeps this static field from holding an Activity alive.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        DISPLAY_WIDTH = metrics.widthPixels;
        DISPLAY_HEIGHT = metrics.heightPixels;
        int size = appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The large and xlarge screen-size buckets count as tablets; normal and small do not.
        isTABLET = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        try {
            PackageManager pm = appContext.getPackageManager();
            // Compares the installer package with the Play store's. An exception, or an unknown or
            // null installer, leaves the flag false.
            isFromPlayStore = "com.android.vending".equals(pm.getInstallerPackageName(appContext.getPackageName()));
        } catch (Exception e) {
            isFromPlayStore = false;
        }
    }

    public static boolean isTabletApp() {
        return isTabletApp;
    }

    /** The base url of the app's feeds. */
    public static String getBaseUrl() {
        if (appContext == null) return "";
        int id = ResourceCache.retrieveStringResourceId(appContext, "base_url");
        // An app-defined base_url string overrides the library's config_base_url default.
        return appContext.getString(id != 0 ? id : R.string.config_base_url);
    }

    /** The base url of the named league's feeds (base_url_&lt;league&gt;), else the app's own. */
    public static String getBaseUrl(String league) {
        if (appContext != null && league != null && !league.isEmpty()) {
            // For league NBA this looks up base_url_nba. A missing resource, a null or empty
            // league, or a missing init falls back to getBaseUrl().
            int id = ResourceCache.retrieveStringResourceId(appContext, "base_url_" + league.toLowerCase(java.util.Locale.US));
            if (id != 0) return appContext.getString(id);
        }
        return getBaseUrl();
    }
}
