/*
 * LegacyOnboardingConfig.load asks it about each page's action and skips the pages for which it
 * returns true.
 */
package com.belravel.common.android.onboarding;

/** Says whether what a page asks for (push, location...) is already on, so the page can be left out. */
public interface OnboardingSettingsChecker {
    boolean isAlreadyEnabled(OnboardingPage.PageActionType action);
}
