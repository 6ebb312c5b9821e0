/*
 * Records app-level analytics from lifecycle events of whatever owner this observer is attached
 * to. Starting logs an "opened" event, and stopping logs a "backgrounded" event, then asks
 * analytics to send.
 */
package com.valrorio.meridian.util;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.valrorio.meridian.internal.analytics.MeridianAnalytics;

public class AppLifecycleListener implements DefaultLifecycleObserver {
    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onStart(LifecycleOwner owner) {
        MeridianAnalytics.logLifeCycleEvent("application_opened", "Application Opened");
    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {
        MeridianAnalytics.logLifeCycleEvent("application_backgrounded", "Application Backgrounded");
        // The argument true is passed on unchanged, and the send happens right after the
        // backgrounded event is logged, so that event is already recorded when sending starts.
        MeridianAnalytics.setAccessTokenAndSendEvent(true);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {

    }
}
