/*
 * The unit OnboardingPageActionFactory returns for each page; the Action0 lets it resume the flow
 * after asynchronous work.
 */
package com.belravel.common.android.onboarding;

/** What the positive button of an onboarding page does; calls the callback once it is done. */
public interface OnboardingPageAction {
    void call(Action0 callback);
}
