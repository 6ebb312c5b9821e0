package com.belravel.nba.mobile.onboarding.wolvesonboarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.nba.mobile.accounts.WolvesSSOLandingActivity;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;

import uk.co.spurs.official.R;

/**
 * Wolves-specific onboarding activity
 * */

public class WolvesOnboardingActivity extends YinzActivity {

    //Key used to retrieve onboarding completed SharedPreference value
    public static final String ONBOARDING_ACKED = "wolves onboarding has been acknowledged";

    //Boolean representing when the user has finished onboarding, by default it is false
    public static boolean finishOnboarding = false;

    //TextView representing 'Continue' text on activity
    private TextView mContinueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.wolves_onboarding_activity);

        //Find our 'Continue' button and create a listener for it
        mContinueButton = (TextView) findViewById(R.id.ob_continue_button);
        mContinueButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent logInIntent = new Intent(WolvesOnboardingActivity.this, WolvesSSOLandingActivity.class);
                        logInIntent.putExtra(
                                "WolvesSSOLandingActivity Extra Feature Id",
                                SSOConfigData.SSOFeatureType.toString(SSOConfigData.SSOFeatureType.SETTINGS)
                        );
                        // This flag tells the landing activity it was opened from onboarding.
                        logInIntent.putExtra("WolvesSSOLandingActivity if onboarding", true);
                        startActivity(logInIntent);
                    }
                }
        );
    }

    public static Intent buildIntent(final Context c) {
        return new Intent(c, WolvesOnboardingActivity.class);
    }

    @Override
    protected void onResume() {
        //Once onboarding has been finished, store the acknowledgement and close
        if(finishOnboarding){
            completeOnboarding();
        }
        super.onResume();
    }

    /**
     * Stores ONBOARDING_ACKED as true in the shared preferences and closes the activity
     */
    public void completeOnboarding(){
        // The key string also serves as the preferences file name, so readers must open the same
        // file to see the flag.
        SharedPreferences sharedPref = getSharedPreferences(ONBOARDING_ACKED, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(ONBOARDING_ACKED, true);
        // apply() writes in the background and does not report failure. finish() follows at once.
        editor.apply();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

}
