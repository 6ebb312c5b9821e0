/*
 * Runs analytics tracking from an Intent. Static builders pack a mode number and string extras
 * into an Intent aimed at this service, and onStartCommand reads the mode and dispatches to
 * AnalyticsManager. Starting a page view saves the key AnalyticsManager returns in the default
 * shared preferences, and ending one reads that key back. A start must therefore come before its
 * end, and a second start overwrites the saved key, so only the latest page view can be ended. The
 * service cannot be bound and asks not to be restarted.
 */
package com.belravel.nba.mobile.analytics;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.config.BaseConfig;

/**
 * Background service for performing analytics tracking
 */
public class ARNativeAnalyticsService extends Service
{
    public static final String TAG = ARNativeAnalyticsService.class.getSimpleName();

    /**
     * These are extra names that the builders below write and onStartCommand reads; KEY_KEY is
     * instead the shared-preferences key that holds the open page-view key.
     */
    public static final String KEY_MODE = "ar_key_mode";
    public static final String KEY_TYPE_MAJOR = "ar_type_major";
    public static final String KEY_TYPE_MINOR = "ar_type_minor";
    public static final String KEY_RESOURCE_MAJOR = "ar_resource_major";
    public static final String KEY_RESOURCE_MINOR = "ar_resource_minor";
    public static final String KEY_KEY = "ar_key";

    /**
     * Mode values dispatched by onStartCommand; 0 is not used, so the fallback value of 0 matches
     * no case.
     */
    public static final int MODE_START_PAGE_VIEW = 1;
    public static final int MODE_TRACK_CUSTOM = 2;
    public static final int MODE_TRACK_CUSTOM_WITH_RESOURCE = 3;
    public static final int MODE_END_PAGE_VIEW = 4;

    @Override
    public IBinder onBind(Intent intent) {
        // We don't want to allow people to bind to this
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        int mode;
        if (intent.hasExtra(KEY_MODE)) {
            // The default 0 applies only if the extra has another type; any value outside 1 to 4
            // falls through the switch and nothing is tracked.
            mode = intent.getIntExtra(KEY_MODE, 0);

            switch (mode) {
                case MODE_START_PAGE_VIEW:
                    Log.d(TAG, "MODE_START_PAGE_VIEW");
                    // A missing resource extra arrives as null, and getAnalyticsGanString handles
                    // null in either part.
                    analyticsStartPageView(intent.getStringExtra(KEY_RESOURCE_MAJOR), intent.getStringExtra(KEY_RESOURCE_MINOR));
                    break;

                case MODE_TRACK_CUSTOM:
                    Log.d(TAG, "MODE_TRACK_CUSTOM");
                    analyticsTrackCustom(intent.getStringExtra(KEY_TYPE_MAJOR), intent.getStringExtra(KEY_TYPE_MINOR));
                    break;

                case MODE_TRACK_CUSTOM_WITH_RESOURCE:
                    Log.d(TAG, "MODE_TRACK_CUSTOM_WITH_RESOURCE");
                    analyticsTrackCustomWithResource(intent.getStringExtra(KEY_TYPE_MAJOR), intent.getStringExtra(KEY_TYPE_MINOR), intent.getStringExtra(KEY_RESOURCE_MAJOR), intent.getStringExtra(KEY_RESOURCE_MINOR));
                    break;

                case MODE_END_PAGE_VIEW:
                    Log.d(TAG, "MODE_END_PAGE_VIEW");
                    // The preferences are app-global so this should work
                    analyticsEndPageView(PreferenceManager.getDefaultSharedPreferences(this).getString(KEY_KEY, null));
                    break;
            }
        }

        // No need to restart
        return START_NOT_STICKY;
    }

    private void analyticsStartPageView(String resourceMajor, String resourceMinor) {
        // The third argument is the path built by getAnalyticsGanString, e.g. "news" and "club"
        // give "news/club/"; the URL id is passed only when BaseConfig.MULTIPLE_URLS is set,
        // otherwise null.
        String key = AnalyticsManager.startPageView(resourceMajor, resourceMinor, getAnalyticsGanString(resourceMajor, resourceMinor), BaseConfig.MULTIPLE_URLS ? BaseConfig.CURRENT_URL_ID : null);
        // Store the key to the preferences so we can end the page view later
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(KEY_KEY, key).apply();
    }

    private void analyticsTrackCustom(String typeMajor, String typeMinor) {
        // No resource given so pass in "null" here
        analyticsTrackCustomWithResource(typeMajor, typeMinor, null, null);
    }

    private void analyticsTrackCustomWithResource(String typeMajor, String typeMinor, String resourceMajor, String resourceMinor) {
        AnalyticsManager.registerAction(typeMajor, typeMinor, resourceMajor, resourceMinor);
    }

    private void analyticsEndPageView(String key) {
        AnalyticsManager.endPageView(key);
    }

    /**
     * Joins major and minor into a path that ends in a slash, or returns null when the major part
     * is null or empty. For example, ("news","club") becomes "news/", then "news/club", then
     * "news/club/"; ("teams/", null) stays "teams/"; (null,"club") and ("","club") give null,
     * because the minor is never used alone.
     */
    private String getAnalyticsGanString(String resource_major, String resource_minor)
    {

        if ((resource_minor != null) && (resource_minor.length() > 0)) //if the minor was set
        {
            if((resource_major != null) && (resource_major.length() > 0))
            {
                //if the last character of the tree isn't a slash, we'll need to add it before we tack on the minor
                if (resource_major.charAt(resource_major.length() - 1) != '/') {
                    resource_major+="/";
                }
                resource_major += resource_minor;
            }
        }

        //once again in case major or minor was null
        if((resource_major != null) && (!resource_major.equals("")))
        {
            //if the last character of the tree isn't a slash, we'll need to add it:
            if(resource_major.charAt(resource_major.length() - 1) != '/')
            {
                resource_major+="/";
            }
            return resource_major;
        }

        else{
            return null;
        }
    }


    /**
     * Each builder addresses this service by class and sets the mode whose extras onStartCommand
     * reads back; null strings are stored as null extras.
     */
    public static Intent getIntentForStartPageView(Context context, String resource_major, String resource_minor) {
        Intent intent = new Intent(context, ARNativeAnalyticsService.class);
        intent.putExtra(KEY_MODE, MODE_START_PAGE_VIEW);
        intent.putExtra(KEY_RESOURCE_MAJOR, resource_major);
        intent.putExtra(KEY_RESOURCE_MINOR, resource_minor);
        return intent;
    }

    public static Intent getIntentForTrackCustom(Context context, String typeMajor, String typeMinor) {
        Intent intent = new Intent(context, ARNativeAnalyticsService.class);
        intent.putExtra(KEY_MODE, MODE_TRACK_CUSTOM);
        intent.putExtra(KEY_TYPE_MAJOR, typeMajor);
        intent.putExtra(KEY_TYPE_MINOR, typeMinor);
        return intent;
    }

    public static Intent getIntentForTrackCustomWithResource(Context context,String typeMajor, String typeMinor, String resource_major, String resource_minor) {
        Intent intent = new Intent(context, ARNativeAnalyticsService.class);
        intent.putExtra(KEY_MODE, MODE_TRACK_CUSTOM_WITH_RESOURCE);
        intent.putExtra(KEY_TYPE_MAJOR, typeMajor);
        intent.putExtra(KEY_TYPE_MINOR, typeMinor);
        intent.putExtra(KEY_RESOURCE_MAJOR, resource_major);
        intent.putExtra(KEY_RESOURCE_MINOR, resource_minor);
        return intent;
    }

    /**
     * Carries no key: the service ends whichever page-view key the last start stored.
     */
    public static Intent getIntentForEndPageView(Context context) {
        Intent intent = new Intent(context, ARNativeAnalyticsService.class);
        intent.putExtra(KEY_MODE, MODE_END_PAGE_VIEW);
        return intent;
    }
}
