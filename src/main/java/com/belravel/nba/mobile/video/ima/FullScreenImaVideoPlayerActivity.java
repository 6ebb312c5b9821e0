/*
 * Opens the IMA auto player activity locked to landscape.
 */
package com.belravel.nba.mobile.video.ima;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The video screen opened from an inline player's full-screen button: the same player, held in
 * landscape.
 */
public class FullScreenImaVideoPlayerActivity extends ImaVideoAutoPlayerActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Requested before super.onCreate so the first layout is already landscape; sensor
        // landscape still allows either landscape side.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        super.onCreate(savedInstanceState);
    }
}
