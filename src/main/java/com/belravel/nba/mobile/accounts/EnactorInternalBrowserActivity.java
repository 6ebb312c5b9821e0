/*
 * Opens an authorization URL in a Custom Tab and turns what comes back into an activity result.
 * onCreate launches the tab from the EXTRA_AUTH_URL extra. A redirect delivered to onNewIntent
 * finishes with RESULT_OK and the redirect intent, or with RESULT_CANCELED for a user_cancel
 * error. Coming back to this activity without a redirect is read in onResume as the tab being
 * closed and gives RESULT_CANCELED.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.ui.menu.YinzMenuActivity;

import java.util.Objects;

public class EnactorInternalBrowserActivity extends YinzMenuActivity {
    public static final String EXTRA_LINK_ACCOUNT = "Login Activity is link account";

    /*
     * Extra holding the url opened in the custom tab
     */
    public static final String EXTRA_AUTH_URL = "Authenticate Code URL";

    private String authUrl;
    private boolean shouldCloseCustomTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Without the extra no tab opens, and only the spinner shows.
        if (intent.hasExtra(EXTRA_AUTH_URL)) {
            authUrl = intent.getStringExtra(EXTRA_AUTH_URL);
            launchUrl(authUrl);
        }
        showSpinner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*
         * Resuming again without a redirect means the custom tab was closed, so cancel
         */
        Log.d("AuthenticateCode", "onResume() called, close custom tab [" + shouldCloseCustomTab + "]");
        if (shouldCloseCustomTab) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

        // The first onResume comes right after onCreate has launched the tab, so it only sets the
        // flag; a later one means the user came back without a redirect.
        shouldCloseCustomTab = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A redirect with no data URI throws NullPointerException here. Only an error equal to
        // user_cancel, in any case, cancels; other errors still return RESULT_OK and leave the
        // check to the caller.
        String error = Objects.requireNonNull(intent.getData()).getQueryParameter("error");
        if (!TextUtils.isEmpty(error) && error.equalsIgnoreCase("user_cancel")) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public String getAnalyticsMajorString() {
        return "ENACTOR_LOGIN";
    }

    /*
     * Creates custom tab with options and launches the given url
     * 
     * @param url: The url loaded by the custom tab
     */
    private void launchUrl(String url) {
        postHideSpinner();
        // An empty URL launches nothing.
        if (!TextUtils.isEmpty(url)) {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(
                    ContextCompat.getColor(this, uk.co.spurs.official.R.color.team_primary));
            builder.setSecondaryToolbarColor(
                    ContextCompat.getColor(this, uk.co.spurs.official.R.color.team_primary));
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(this, Uri.parse(url));
        }
    }
}
