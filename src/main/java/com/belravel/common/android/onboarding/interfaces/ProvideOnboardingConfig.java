/*
 * Lets an application expose either onboarding flow, legacy or modern, through one type.
 */
package com.belravel.common.android.onboarding.interfaces;

/** Implemented by an application that supplies its onboarding configuration. */
public interface ProvideOnboardingConfig {
    OnboardingConfig provideInstance();
}
