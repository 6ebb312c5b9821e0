/*
 * Declares showing and hiding a progress spinner, each in direct and posted form.
 */
package com.belravel.lfp.onboarding.listener;

public interface OnboardingSpinnerActions {
    void postShowSpinner();

    void showSpinner();

    void postHideSpinner();

    void hideSpinner();
}
