/*
 * Hosts the favorite-player picker as a standalone screen. On creation it loads its layout and
 * places the picker fragment in the fragment container, reusing one already registered under the
 * fragment's tag. The fragment calls back through the onboarding flow and spinner interfaces. Here
 * the state callbacks do nothing and completing onboarding closes the screen. The spinner methods
 * toggle a frame and its animation, and their posted variants are routed through the UI thread.
 */
package com.belravel.lfp.onboarding.personalizations;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.lfp.onboarding.listener.OnboardingSpinnerActions;

import uk.co.spurs.official.R;

public class OnboardingFavoritePlayerActivity extends YinzActivity implements LFPOnboardingFlow, OnboardingSpinnerActions {

        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_fav_player_activity);
        populateViews();

    }

    protected void populateViews(){
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager restores its fragments, so looking
        // up by tag first avoids stacking a second picker.
        OnboardingFavoritePlayerFragment noInternetFragment = (OnboardingFavoritePlayerFragment) fm.findFragmentByTag(OnboardingFavoritePlayerFragment.TAG);
        if( noInternetFragment == null ) {
            noInternetFragment = OnboardingFavoritePlayerFragment.createFragment();

        }

        // Begin the transaction
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever the container holds before adding, so only one fragment sits
        // there under this tag.
        ft.replace(R.id.fragment_container, noInternetFragment, OnboardingFavoritePlayerFragment.TAG);
        ft.commit();
    }

    // The fragment's host contract: outside onboarding there is no next screen, and its continue
    // ends this screen.
    @Override
    public void setState(LFPOnboardingState onboardingState) {
    }

    @Override
    public void onNextOnboardingState(LFPOnboardingState state) {
    }

    @Override
    public void completeGDPR() {
    }

    @Override
    public void completeOnboarding() {
        // The fragment calls this right after starting its asynchronous profile upload, so the
        // screen closes without waiting for that upload.
        finish();
    }

    @Override
    public void showSpinner() {
        findViewById(R.id.yinz_menu_activity_spinner_frame).setVisibility(android.view.View.VISIBLE);
        ((ProgressSpinner) findViewById(R.id.yinz_menu_activity_spinner)).startAnimation();
    }

    @Override
    public void hideSpinner() {
        findViewById(R.id.yinz_menu_activity_spinner_frame).setVisibility(android.view.View.GONE);
        ((ProgressSpinner) findViewById(R.id.yinz_menu_activity_spinner)).stopAnimation();
    }

    @Override
    public void postShowSpinner() {
        // runOnUiThread runs the call at once when already on the UI thread and otherwise queues
        // it there, so callers on any thread can toggle the views.
        runOnUiThread(this::showSpinner);
    }

    @Override
    public void postHideSpinner() {
        runOnUiThread(this::hideSpinner);
    }
}
