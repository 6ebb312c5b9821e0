/*
 * Base of the SDK's older activities. Each one initialises the SDK, maps the action bar's home
 * button to back, and carries a tracking flag that starts on and is only stored here.
 */
package com.belrelia.sdk.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.belrelia.sdk.core.AXSSDK;

/**
 * Base of the SDK's older screens (the marketplace's): sets the SDK up with the app's context,
 * goes back from the action bar's home button, and keeps whether the screen is tracked when it
 * loads.
 */
public class BaseActivity extends AppCompatActivity {

    private boolean trackingOnLoadEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the SDK is set up before the superclass restores any
        // saved state.
        AXSSDK.init(this);
        super.onCreate(savedInstanceState);
    }

    public void setTrackingOnLoadEnabled(boolean enabled) {
        trackingOnLoadEnabled = enabled;
    }

    public boolean isTrackingOnLoadEnabled() {
        return trackingOnLoadEnabled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes only the home item; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
