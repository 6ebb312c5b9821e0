/*
 * LegacyOnboardingConfig only stores this factory and hands it out through getPageActionFactory.
 */
package com.belravel.common.android.onboarding;

import android.app.Activity;

/** Makes the action of a page's positive button; null when it has none for that page. */
public interface OnboardingPageActionFactory {
    OnboardingPageAction create(OnboardingPage page, Activity activity);
}
