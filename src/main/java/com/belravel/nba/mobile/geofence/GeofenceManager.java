/*
 * Sets up venue geofencing only while fine-location permission is granted, by calling
 * Config.initializeLocationState and recording success in a static flag. The permission check runs
 * first, so a revoked permission always clears the flag. A fromStart call keeps a setup already
 * done, and a forced call (fromStart false) always re-runs it.
 */
package com.belravel.nba.mobile.geofence;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.util.config.Config;

/**
 * Venue geofencing: runs once the user has granted location, and again (forced) whenever the
 * notification settings that it depends on change.
 */
public class GeofenceManager {

    /**
     * True only after Config.initializeLocationState has run with the permission granted; reset to
     * false by any init call made without the permission.
     */
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * @param fromStart true at app start and after the permission is granted: a setup already done
     *                  is kept; false re-runs it with the current settings.
     */
    public static void init(Application application, boolean fromStart) {
        if (ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            DLog.v("GeofenceManager: no location permission, geofencing off");
            initialized = false;
            return;
        }
        // Example: a first fromStart call runs the setup, a second fromStart call returns here,
        // and a call with fromStart false runs it again.
        if (initialized && fromStart) {
            return;
        }
        Config.initializeLocationState(application);
        initialized = true;
    }
}
