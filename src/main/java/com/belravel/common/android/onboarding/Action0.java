/*
 * A no-argument callback; OnboardingPageAction calls it to hand control back to the onboarding
 * flow.
 */
package com.belravel.common.android.onboarding;

/** A callback with no arguments. */
public interface Action0 {
    void call();
}
