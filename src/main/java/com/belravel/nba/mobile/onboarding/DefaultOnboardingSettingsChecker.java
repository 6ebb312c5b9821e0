/*
 * Checks live state for each action type: registration with BetterC2DMManager for PUSH, and the
 * fine location permission for LOCATION. Any other type counts as not yet enabled.
 */
package com.belravel.nba.mobile.onboarding;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.OnboardingSettingsChecker;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;

/**
 * Tells the legacy onboarding which of its pages ask for something the user already gave: push
 * (opted in) and location (permission granted).
 */
public class DefaultOnboardingSettingsChecker implements OnboardingSettingsChecker {

    /**
     * The permission check runs against the application, so no activity is held.
     */
    private final Application application;

    public DefaultOnboardingSettingsChecker(Application application) {
        this.application = application;
    }

    @Override
    public boolean isAlreadyEnabled(OnboardingPage.PageActionType action) {
        switch (action) {
            case PUSH:
                return BetterC2DMManager.isRegistered();
            case LOCATION:
                return ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
            default:
                // Every other type, URL included, always reports false.
                return false;
        }
    }
}
