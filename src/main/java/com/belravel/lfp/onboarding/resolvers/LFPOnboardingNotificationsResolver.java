/*
 * Maps the LALIGA_NOTIFICATIONS feature key to the onboarding notifications screen, as an explicit
 * Intent for its activity or as a new fragment from its factory method. The url argument is never
 * read, so every resolution yields the same screen.
 */
package com.belravel.lfp.onboarding.resolvers;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.onboarding.personalizations.OnboardingNotificationsActivity;
import com.belravel.lfp.onboarding.personalizations.OnboardingNotificationsFragment;

public class LFPOnboardingNotificationsResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{ "LALIGA_NOTIFICATIONS" };
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        // No extras are added; the Intent names only the activity class.
        return new Intent(context, OnboardingNotificationsActivity.class);
    }

    @Override
    public Fragment resolveFragment(YCUrl url, Context context) {
        return OnboardingNotificationsFragment.createFragment();
    }
}
