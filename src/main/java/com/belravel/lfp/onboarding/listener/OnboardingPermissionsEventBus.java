/*
 * An empty class with no fields or methods.
 */
package com.belravel.lfp.onboarding.listener;

public class OnboardingPermissionsEventBus {
}
