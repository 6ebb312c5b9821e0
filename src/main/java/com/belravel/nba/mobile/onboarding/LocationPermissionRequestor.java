/*
 * Package-private, so only onboarding classes in this package, such as the location page action,
 * implement it or check it.
 */
package com.belravel.nba.mobile.onboarding;

/**
 * An onboarding action that asks for the location permission; while its request is open the
 * onboarding waits for the answer (OnboardingActivity.onRequestPermissionsResult) instead of
 * moving on.
 */
interface LocationPermissionRequestor {
    boolean locationPermissionRequested();
}
