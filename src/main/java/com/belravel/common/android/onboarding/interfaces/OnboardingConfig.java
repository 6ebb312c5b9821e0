package com.belravel.common.android.onboarding.interfaces;

/** An onboarding flow's configuration. */
public interface OnboardingConfig {
    /** True when at least one page has not been seen yet. */
    boolean hasOnBoardingPagesToShow();
}
