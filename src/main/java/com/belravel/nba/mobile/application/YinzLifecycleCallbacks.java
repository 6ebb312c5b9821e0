/*
 * Declares the hooks that a screen forwards its creation, back press, configuration change and
 * activity result to. Only onBackPressed returns a value, which tells the screen whether the
 * implementer dealt with the press.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Lifecycle calls that a screen hands to an application implementing this, before (or instead of)
 * its own handling.
 */
public interface YinzLifecycleCallbacks {

    void onCreate(Activity activity, Bundle savedInstanceState);

    /** @return true when the application handled the back press. */
    boolean onBackPressed(Activity activity);

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
