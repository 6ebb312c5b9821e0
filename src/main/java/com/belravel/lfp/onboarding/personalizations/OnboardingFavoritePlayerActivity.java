package com.belravel.lfp.onboarding.personalizations;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.common.android.activity.YinzActivity;

import uk.co.spurs.official.R;

/**
 * Hosts the favorite player fragment inside R.id.fragment_container.
 */
public class OnboardingFavoritePlayerActivity extends YinzActivity {

        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_fav_player_activity);
        populateViews();

    }

    protected void populateViews(){
        FragmentManager fm = getSupportFragmentManager();
        // Reuses a fragment already registered under the tag, so a recreated activity does not
        // build a second instance.
        OnboardingFavoritePlayerFragment noInternetFragment = (OnboardingFavoritePlayerFragment) fm.findFragmentByTag(OnboardingFavoritePlayerFragment.TAG);
        if( noInternetFragment == null ) {
            noInternetFragment = OnboardingFavoritePlayerFragment.createFragment();

        }

        // Begin the transaction
        FragmentTransaction ft = fm.beginTransaction();
        // Replace rather than add keeps only one fragment in the container under this tag.
        ft.replace(R.id.fragment_container, noInternetFragment, OnboardingFavoritePlayerFragment.TAG);
        ft.commit();
    }
}
