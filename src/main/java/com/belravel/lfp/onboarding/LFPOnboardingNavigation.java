/*
 * Maps each onboarding state to a new fragment and shows it by replacing whatever is in one
 * container of the given FragmentManager. The terms config passed in at construction goes to the
 * terms and consent fragments. The favourite-player and notification fragments are created without
 * it.
 */
package com.belravel.lfp.onboarding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.lfp.onboarding.consents.ConsentLandingFragment;
import com.belravel.lfp.onboarding.consents.FluzoConsentsFragment;
import com.belravel.lfp.onboarding.consents.OptionalConsentsLandingFragment;
import com.belravel.lfp.onboarding.consents.ProfilingConsentsFragment;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.personalizations.OnboardingFavoritePlayerFragment;
import com.belravel.lfp.onboarding.personalizations.OnboardingNotificationsFragment;
import com.belravel.lfp.onboarding.termsandconditions.LFPClubTermsAndConditionsFragment;

/**
 * Used to navigate between all Onboarding fragments
 */
public class LFPOnboardingNavigation {
  private boolean isOnboarding;
  private TermsConditionsConfigData termsConditionsConfigData;
    private int fragmentFrameId;
    private final FragmentManager fragmentManager;

    public LFPOnboardingNavigation(int fragmentFrameId, boolean isOnboarding, TermsConditionsConfigData termsConditionsConfigData,
                                   FragmentManager fragmentManager) {
        this.isOnboarding = isOnboarding;
        this.termsConditionsConfigData = termsConditionsConfigData;
        this.fragmentFrameId = fragmentFrameId;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Returns a new instance on every call. Every enum value has a case, so the default null is
     * not reached for a non-null state, while a null state throws NullPointerException in the
     * switch.
     */
    public Fragment createFragment(LFPOnboardingState state) {
    switch (state) {
      case TERMS_CONDITIONS_LANDING:
        return LFPClubTermsAndConditionsFragment.newInstance(termsConditionsConfigData);
      case ALL_CONSENTS_LANDING:
        return OptionalConsentsLandingFragment.newInstance(termsConditionsConfigData);
      case PROFILING_CONSENTS_LANDING:
        return ProfilingConsentsFragment.newInstance(termsConditionsConfigData);
      case FLUZO_CONSENTS_LANDING:
        return FluzoConsentsFragment.newInstance(termsConditionsConfigData);
      case FAV_PLAYER_LANDING:
        return OnboardingFavoritePlayerFragment.newInstance();
      case CONSENTS_LANDING:
        return ConsentLandingFragment.newInstance(termsConditionsConfigData);
      case PUSH_NOTIFICATION_LANDING:
        return OnboardingNotificationsFragment.newInstance();
      default:
        return null;
    }
  }

    //Replaces the current fragment, optionally adding it to the back stack
    public void animateFragment(boolean allowBackButton, Fragment fragmentToInitiate,
                                String initiatedFragmentTag) {

        if (fragmentToInitiate != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The tag is the state's toString, which equals name() because the enum does not
            // override it, so the activity's findFragmentByTag(state.name()) finds this fragment.
            transaction.replace(fragmentFrameId, fragmentToInitiate, initiatedFragmentTag);

            // Stored under the same tag, so popping the back stack restores the screen that was
            // there before.
            if (allowBackButton)
                transaction.addToBackStack(initiatedFragmentTag);

            // commit runs asynchronously, so a findFragmentByTag made right after may not see the
            // new fragment yet.
            transaction.commit();
        }
    }

}
