/*
 * Maps each onboarding page's action type to the action that runs for that page. Every action
 * calls its callback when done, so the onboarding can continue. The location action also reports,
 * through LocationPermissionRequestor, whether it actually sent a permission request, and it uses
 * request code 2, the code read when the answer arrives.
 */
package com.belravel.nba.mobile.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.onboarding.Action0;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.OnboardingPageAction;
import com.belravel.common.android.onboarding.OnboardingPageActionFactory;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;

/**
 * The legacy onboarding's page actions: a PUSH page opts in to push notifications, a LOCATION
 * page asks for the location permission (request code 2, which OnboardingActivity answers), a URL
 * page opens its link; any other page just moves on.
 */
public class DefaultOnboardingPageActionFactory implements OnboardingPageActionFactory {

    /**
     * Package-private so the code that reads the permission result can match the same request
     * code.
     */
    static final int REQUEST_CODE_LOCATION = 2;

    @Override
    public OnboardingPageAction create(final OnboardingPage page, final Activity activity) {
        switch (page.action) {
            case URL:
                return new OpenUrlAction(activity, page);
            case PUSH:
                return new OnboardingPageAction() {
                    @Override
                    public void call(Action0 callback) {
                        // Sets the acknowledgement flag and then opts in, both static state of
                        // BetterC2DMManager; the callback fires as soon as optIn returns.
                        BetterC2DMManager.HAS_ACKED = true;
                        BetterC2DMManager.optIn(true, null);
                        callback.call();
                    }
                };
            case LOCATION:
                return new LocationAction(activity);
            default:
                return new OnboardingPageAction() {
                    @Override
                    public void call(Action0 callback) {
                        callback.call();
                    }
                };
        }
    }

    private static class LocationAction implements OnboardingPageAction, LocationPermissionRequestor {
        private final Activity activity;
        /**
         * True only when the last call found the permission missing and sent a request;
         * locationPermissionRequested reads it.
         */
        private boolean requested;

        LocationAction(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void call(Action0 callback) {
            requested = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED;
            if (requested) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
            }
            // The callback runs at once even when a request was sent, so the requested flag is how
            // the caller knows to wait for the answer.
            callback.call();
        }

        @Override
        public boolean locationPermissionRequested() {
            return requested;
        }
    }
}
