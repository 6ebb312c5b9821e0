/*
 * Dispatches each started Intent by its mode extra to one of four private relays that call
 * AnalyticsManager. The public static builders produce matching Intents, so callers never set the
 * extras by hand. Only one page-view key is held at a time: a new start overwrites it, and an end
 * reads it without removing it.
 */
package com.belravel.fa.totar.analytics;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.Nullable;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.config.BaseConfig;

/*
 * Receives analytics requests as Intents and relays them as standard analytics calls.
 * The key returned by a start page view is stored in the default shared preferences,
 * so that a later end page view request can end that page view.
 */

public class ARNativeAnalyticsService extends Service {
    public static final String TAG = ARNativeAnalyticsService.class.getSimpleName();

    /**
     * Extra names shared by the builders below and by onStartCommand; KEY_KEY is used instead as
     * the shared-preferences name for the stored page-view key.
     */
    public static final String KEY_MODE = "ar_key_mode";
    public static final String KEY_TYPE_MAJOR = "ar_type_major";
    public static final String KEY_TYPE_MINOR = "ar_type_minor";
    public static final String KEY_RESOURCE_MAJOR = "ar_resource_major";
    public static final String KEY_RESOURCE_MINOR = "ar_resource_minor";
    public static final String KEY_KEY = "ar_key";
    /**
     * Mode values start at 1, so the 0 default that getIntExtra returns for a non-int mode matches
     * no case and the Intent is ignored.
     */
    public static final int MODE_START_PAGE_VIEW = 1;
    public static final int MODE_TRACK_CUSTOM = 2;
    public static final int MODE_TRACK_CUSTOM_WITH_RESOURCE = 3;
    public static final int MODE_END_PAGE_VIEW = 4;

    public ARNativeAnalyticsService(){
        super();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        // An Intent without a mode extra does nothing; the service still returns START_NOT_STICKY.
        if(intent.hasExtra(KEY_MODE)){
            int mode = intent.getIntExtra(KEY_MODE, 0);
            switch(mode){
                case MODE_START_PAGE_VIEW:
                    Log.d(TAG, "MODE_START_PAGE_VIEW");
                    analyticsStartPageView(intent.getStringExtra(KEY_RESOURCE_MAJOR), intent.getStringExtra(KEY_RESOURCE_MINOR));
                    break;

                case MODE_TRACK_CUSTOM:
                    Log.d(TAG, "MODE_TRACK_CUSTOM");
                    analyticsTrackCustom(intent.getStringExtra(KEY_TYPE_MAJOR), intent.getStringExtra(KEY_TYPE_MINOR));
                    break;

                case MODE_TRACK_CUSTOM_WITH_RESOURCE:
                    Log.d(TAG, "MODE_TRACK_CUSTOM_WITH_RESOURCE");
                    analyticsTrackCustomWithResource(intent.getStringExtra(KEY_TYPE_MAJOR), intent.getStringExtra(KEY_TYPE_MINOR),
                            intent.getStringExtra(KEY_RESOURCE_MAJOR), intent.getStringExtra(KEY_RESOURCE_MINOR));
                    break;

                case MODE_END_PAGE_VIEW:
                    Log.d(TAG, "MODE_END_PAGE_VIEW");
                    // The key comes from the last start request handled; if none was ever stored,
                    // null is passed on to endPageView.
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
                    String key = sp.getString(KEY_KEY, null);
                    analyticsEndPageView(key);
                    break;
            }
        }

        // START_NOT_STICKY means the system will not recreate the service after its process is
        // killed unless new start requests are pending.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only through start
        // requests.
        return null;
    }


    /*
     * These methods relay the various analytics calls to the AnalyticsManager
     */
    private void analyticsStartPageView(String resourceMajor, String resourceMinor) {
        // The URL id is passed only when BaseConfig.MULTIPLE_URLS is set; otherwise null goes in
        // its place.
        String key = AnalyticsManager.startPageView(resourceMajor, resourceMinor, getAnalyticsGanString(resourceMajor, resourceMinor), BaseConfig.MULTIPLE_URLS ? BaseConfig.CURRENT_URL_ID : null);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so a
        // later end request in the same process sees this key.
        sp.edit().putString(KEY_KEY, key).apply();
    }

    private void analyticsTrackCustom(String type_major, String type_minor) {
        // Same as the resource variant, with both resource ids null.
        this.analyticsTrackCustomWithResource(type_major, type_minor, null, null);
    }

    private void analyticsTrackCustomWithResource(String statsMajorType, String statsMinorType, String statsMajorRID, String statsMinorRID) {
        AnalyticsManager.registerAction(statsMajorType, statsMinorType, statsMajorRID, statsMinorRID);
    }

    private void analyticsEndPageView(String key) {
        AnalyticsManager.endPageView(key);

    }

    /**
     * Builds a slash-terminated path from the resource ids. Major "team" with minor "7" gives
     * "team/7/", and major "team/" with a null or empty minor gives "team/". A null or empty major
     * gives null even when a minor is present.
     */
    private String getAnalyticsGanString(String statsMajorRID, String statsMinorRID){
        // Compile the GAN using minor and major rid
        if (statsMinorRID != null && statsMinorRID.length() > 0 && statsMajorRID != null && statsMajorRID.length() > 0) {
            // The separator is added only when major does not already end with one, so both "team"
            // and "team/" join with "7" as "team/7".
            if (statsMajorRID.charAt(statsMajorRID.length() - 1) != '/') {
                statsMajorRID = statsMajorRID + '/';
            }
            statsMajorRID += statsMinorRID;
        }

        if (statsMajorRID == null || statsMajorRID.equals("")) {
            return null;
        }
        // Every non-null result ends in a slash, including the joined form.
        if (statsMajorRID.charAt(statsMajorRID.length() - 1) != '/') {
            statsMajorRID = statsMajorRID + '/';
        }

        return statsMajorRID;
    }

    // Methods for creating intents to be handled by this service
    public static Intent getIntentForStartPageView(Context context, String resourceMajor, String resourceMinor){
        // Each builder targets this service explicitly; the caller must still pass the Intent to
        // startService.
        Intent intent = new Intent(context, ARNativeAnalyticsService.class);
        intent.putExtra(KEY_MODE, MODE_START_PAGE_VIEW);
        intent.putExtra(KEY_RESOURCE_MAJOR, resourceMajor);
        intent.putExtra(KEY_RESOURCE_MINOR, resourceMinor);
        return intent;
    }

    public static Intent getIntentForTrackCustom(Context context, String typeMajor, String typeMinor){
        Intent intent = new Intent(context, ARNativeAnalyticsService.class);
        intent.putExtra(KEY_MODE, MODE_TRACK_CUSTOM);
        intent.putExtra(KEY_TYPE_MAJOR, typeMajor);
        intent.putExtra(KEY_TYPE_MINOR, typeMinor);
        return intent;
    }

    public static Intent getIntentForTrackCustomWithResource(Context context, String typeMajor, String typeMinor, String resourceMajor, String resourceMinor){
        Intent intent = new Intent(context, ARNativeAnalyticsService.class);
        intent.putExtra(KEY_MODE, MODE_TRACK_CUSTOM_WITH_RESOURCE);
        intent.putExtra(KEY_TYPE_MAJOR, typeMajor);
        intent.putExtra(KEY_TYPE_MINOR, typeMinor);
        intent.putExtra(KEY_RESOURCE_MAJOR, resourceMajor);
        intent.putExtra(KEY_RESOURCE_MINOR, resourceMinor);
        return intent;
    }

    /**
     * Only the mode is set, because the key to end is read from shared preferences.
     */
    public static Intent getIntentForEndPageView(Context context){
        Intent intent = new Intent(context, ARNativeAnalyticsService.class);
        intent.putExtra(KEY_MODE, MODE_END_PAGE_VIEW);
        return intent;
    }
}
