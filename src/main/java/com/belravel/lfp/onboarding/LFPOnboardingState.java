/*
 * Lists the onboarding screens, each carrying a back-button flag, which is false for every value
 * here, and turns a saved name back into a value.
 */
package com.belravel.lfp.onboarding;

public enum LFPOnboardingState {

  ALL_CONSENTS_LANDING(false),
  PROFILING_CONSENTS_LANDING(false),
  FLUZO_CONSENTS_LANDING(false),

  TERMS_CONDITIONS_LANDING(false),
  CONSENTS_LANDING(false),
  FAV_PLAYER_LANDING(false),
  PUSH_NOTIFICATION_LANDING(false);

  private final boolean mSupportsBackButton;

  LFPOnboardingState(boolean supportsBackButton) {
    mSupportsBackButton = supportsBackButton;
  }

  public boolean supportsBackButton() {
    return mSupportsBackButton;
  }

  /**
   * Matches exact names; null or unknown text returns null.
   */
  public static LFPOnboardingState fromString(String state) {
    for (LFPOnboardingState gameHubState : values()) {
      if (gameHubState.name().equals(state)) {
        return gameHubState;
      }
    }
    return null;
  }

}
