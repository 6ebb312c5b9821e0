/*
 * Copies its own intent extras onto the keys that SSOLandingActivity reads, then runs the normal
 * landing page setup.
 */
package com.belravel.nba.mobile.accounts.register;

import android.os.Bundle;

import com.belravel.nba.mobile.accounts.SSOLandingActivity;

/**
 * The landing page of a feature whose promo type is AFL: the SSO landing page, started with its
 * own extras, which it hands on under the landing page's names.
 */
public class AflSSOLandingActivity extends SSOLandingActivity {

    public static final String EXTRA_AFL_FEATURE_ID = "AflSSOLandingActivity Extra Feature Id";
    public static final String EXTRA_AFL_YC_URL = "AflSSOLandingActivity Extra YC Url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is done before super.onCreate so the values are in place for anything the landing
        // page reads while it is created. A present AFL value overwrites any value already under
        // the landing page's key.
        if (getIntent().hasExtra(EXTRA_AFL_FEATURE_ID)) {
            getIntent().putExtra(EXTRA_FEATURE_ID, getIntent().getStringExtra(EXTRA_AFL_FEATURE_ID));
        }
        if (getIntent().hasExtra(EXTRA_AFL_YC_URL)) {
            getIntent().putExtra(EXTRA_FEATURE_YC_URL, getIntent().getStringExtra(EXTRA_AFL_YC_URL));
        }
        super.onCreate(savedInstanceState);
    }
}
