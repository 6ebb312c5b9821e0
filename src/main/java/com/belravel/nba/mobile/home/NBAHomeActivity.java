/*
 * Home screen for the cards layout: before CardsTabsActivity's onCreate runs, it points the intent
 * at the home cards path unless a path is already given, and it registers the integrations once
 * per process. Each resume opens and clears a pending push box score. Activity results also go to
 * the Twitter auth client once a fragment has set one.
 */
package com.belravel.nba.mobile.home;

import android.os.Bundle;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import uk.co.spurs.official.R;

/**
 * The launcher of a cards-style app: the home cards feed and its tabs (the waistband at
 * home_cards_path), with the menu. A push that names a game (LAUNCH_BOX_ID) opens its box score
 * over it.
 */
public class NBAHomeActivity extends CardsTabsActivity {

    /** Game whose box score a push asked for; opened once the home screen shows. */
    public static String LAUNCH_BOX_ID = null;

    /**
     * This flag is separate from HomeActivity's, so each home class initialises the integrations
     * on its own first onCreate.
     */
    private static boolean integrationsInitialized = false;

    /** Set by HomeTwitterFragment, to authorize tweet actions. */
    public TwitterAuthClient authClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The home feed is the waistband at home_cards_path unless the launching url names one.
        if (!getIntent().hasExtra("key_path")) {
            // The extra is written before super.onCreate, so the superclass finds a path already
            // present in the intent.
            getIntent().putExtra("key_path", getString(R.string.home_cards_path));
        }
        // The integrations need an activity, so the first home screen registers them once.
        if (!integrationsInitialized) {
            integrationsInitialized = true;
            new IntegrationInitializer().init(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LAUNCH_BOX_ID != null) {
            // The pending id is cleared before the url is resolved, so the box score opens only
            // once for each push.
            String gameId = LAUNCH_BOX_ID;
            LAUNCH_BOX_ID = null;
            YCUrlResolver.get().resolveUrl("yc://feature/GT_BOX?push=false&isNCAABasketball=false&id=" + gameId, this);
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        return getString(R.string.analytics_res_major_home);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the Twitter client only after HomeTwitterFragment has assigned authClient;
        // until then only the superclass handles them.
        if (authClient != null) {
            authClient.onActivityResult(requestCode, resultCode, data);
        }
    }
}
