/*
 * Application subclass that runs the inherited startup first and then adds its own settings. It
 * initialises the Facebook SDK, hides the home refresh icon, enables the account calls and sends
 * every overview fragment request to the LFP statistics screen. It also registers the LFP player
 * URL resolver. The headline area is hidden only at position 0, and its parent is made gone when
 * that happens.
 */
package com.belravel.nba.mobile.application;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.belravel.lfp.match_center.fragments.LFPStatisticsFragment;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.gamestats.fragment.OverviewFragmentFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LFPPlayerResolver;

public class FaApplication extends NBAMobileApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // The check skips a second initialisation if the SDK was already initialised before this
        // point.
        if (!FacebookSdk.isInitialized()) { FacebookSdk.sdkInitialize(this); }

        Config.SHOW_HOME_SCREEN_REFRESH_ICON = false;
        // The app signs in with its SSO accounts; nothing else turns the account calls on.
        BelravelAccountManager.YC_ACCOUNT_ENABLED = true;

        OverviewFragmentFactory.setCreateFragmentBehavior(new OverviewFragmentFactory.CreateFragmentBehavior() {
            @Override
            public Fragment createFragment(String analyticsMinorString, boolean showActionBarOverlays) {
                // The action bar overlay flag is ignored; the analytics minor string is the only
                // input passed on.
                return LFPStatisticsFragment.createFragment(analyticsMinorString);
            }
        });

        YCUrlResolver.get().addOrOverrideFeatureResolver(new LFPPlayerResolver());
    }

    @Override
    protected void unitTestGatedInit() {
        // The base onCreate calls this only when isUnitTesting is false; it initialises the SDK
        // with the application context and activates app event logging.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    @Override
    public boolean hideHeadlineArea(int position) {
        return position == 0;
    }

    @Override
    public boolean makeHeadlineParentGoneWhenNeeded() {
        // This replaces the base default of false.
        return true;
    }
}
