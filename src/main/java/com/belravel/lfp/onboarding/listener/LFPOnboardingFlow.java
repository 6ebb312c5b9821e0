package com.belravel.lfp.onboarding.listener;

import com.belravel.lfp.onboarding.LFPOnboardingState;

/**
 * Contract implemented by the host activity; fragments cast their activity to it and report their
 * onboarding state through it.
 */
public interface LFPOnboardingFlow {
    /**
     * Used by fragments to set their personal state
     */
    void setState(LFPOnboardingState onboardingState);

    void completeOnboarding();

    void completeGDPR();

    void onNextOnboardingState(LFPOnboardingState state);
}
