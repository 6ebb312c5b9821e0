/*
 * Base for screens that can rotate. Each resume re-applies sensor or portrait orientation from
 * isLandscapeEligible. An OrientationEventListener, live only between resume and pause, forwards
 * raw angles to onOrientationChanged for subclasses.
 */
package com.belravel.common.android.activity.landscape;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.OrientationEventListener;

import com.belravel.common.android.location.GeoFencedVenueActivity;

/**
 * A screen that may turn to landscape: while landscape is allowed it follows the device's
 * orientation sensor (onOrientationChanged), else it stays in portrait.
 */
public class LandscapeEligibleActivity extends GeoFencedVenueActivity {

    private OrientationEventListener orientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Forwards to the activity's overridable method; the anonymous class's own method
                // would otherwise shadow it.
                LandscapeEligibleActivity.this.onOrientationChanged(orientation);
            }
        };
    }

    /** True when the screen may turn to landscape. */
    protected boolean isLandscapeEligible() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on every resume, so a subclass whose eligibility changes takes effect when it
        // next comes to the front.
        setRequestedOrientation(isLandscapeEligible() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Without an orientation sensor the listener stays off, and onOrientationChanged is never
        // called.
        if (orientationListener.canDetectOrientation()) orientationListener.enable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor updates whenever the screen leaves the front.
        orientationListener.disable();
    }

    /** The device turned; degrees as OrientationEventListener gives them. */
    public void onOrientationChanged(int orientation) {
    }
}
