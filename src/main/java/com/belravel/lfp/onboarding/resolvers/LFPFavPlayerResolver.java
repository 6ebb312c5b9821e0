/*
 * Maps the LALIGA_FAV_PLAYERS feature key to the favorite-player onboarding screen, either as an
 * explicit Intent for its activity or as a new fragment from its factory method. Neither resolve
 * method reads the url argument, so any url passed in opens the same screen.
 */
package com.belravel.lfp.onboarding.resolvers;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.onboarding.personalizations.OnboardingFavoritePlayerActivity;
import com.belravel.lfp.onboarding.personalizations.OnboardingFavoritePlayerFragment;

/**
 * URL resolver for the favorite players selection activity
 */
public class LFPFavPlayerResolver extends AbstractYcUrlResolver{

    @Override
    public String[] getFeatures() {
        // A one-element array, so this resolver declares a single feature key.
        return new String[]{ "LALIGA_FAV_PLAYERS" };
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        // The Intent carries no extras, only the target activity class.
        Intent intent = new Intent(context, OnboardingFavoritePlayerActivity.class);
        return intent;

    }

    @Override
    public Fragment resolveFragment(YCUrl url, Context context) {
        return OnboardingFavoritePlayerFragment.createFragment();
    }
}
