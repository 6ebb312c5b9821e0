/*
 * Shows a single web view loaded with the url from the privacy_policy_url resource. The screen
 * takes the settings' privacy policy label as its title and reports its own major name to
 * analytics.
 */
package com.belravel.nba.mobile.privacy;

import android.os.Bundle;
import android.webkit.WebView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

import uk.co.spurs.official.R;

/**
 * The app's own privacy policy page (privacy_policy_url), for when the settings have no privacy
 * url of their own.
 */
public class PrivacyPolicyActivity extends YinzMenuActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_activity);
        setTitle(R.string.settings_privacy_policy);
        WebView web = (WebView) findViewById(R.id.privacy_web);
        web.loadUrl(getString(R.string.privacy_policy_url));
    }

    @Override
    public String getAnalyticsMajorString() {
        return getString(R.string.analytics_res_major_privacy);
    }
}
