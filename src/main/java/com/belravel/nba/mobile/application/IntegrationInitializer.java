/*
 * Performs the setup that needs an Activity. It initialises the VR helper with a title taken from
 * resources, turns on the bottom navigation bar and gives media playback the Kaltura launcher. It
 * then configures legacy onboarding and registers URL resolvers for Kaltura, the Airship message
 * center, scores and the AR feature. TottenhamApplication calls init once per process, from the
 * first activity created.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.app.Application;

import com.belravel.common.android.onboarding.LegacyOnboardingConfig;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.nba.mobile.kaltura.KalturaResolver;
import com.belravel.nba.mobile.kaltura.KalturaVideoLauncher;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.onboarding.DefaultOnboardingPageActionFactory;
import com.belravel.nba.mobile.onboarding.DefaultOnboardingSettingsChecker;
import com.belravel.nba.mobile.scores.FAScoresResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AirShipMessageCenterResolver;

import uk.co.spurs.official.R;

public class IntegrationInitializer  {

    public void init(Activity activity) {
        final Application application = activity.getApplication();
        YinzVRInitializer.initialize(application.getResources().getString(R.string.cardboard_activity_title), "YINZ_VR");

        ExpandableNavigationMenu.enableBottomNavBar = true;
        MediaActivity.kalturaLauncherInterface = new KalturaVideoLauncher();
        // ONBOARDING_ENABLED is read when this runs, so it already holds the true value that
        // TottenhamApplication.onCreate sets before any activity exists.
        LegacyOnboardingConfig.init(
                application.getApplicationContext(),
                YinzMenuActivity.ONBOARDING_ENABLED,
                activity.getString(R.string.config_base_url),
                new DefaultOnboardingSettingsChecker(application),
                new DefaultOnboardingPageActionFactory()
                );

        YCUrlResolver.get().addFeatureResolver(new KalturaResolver());
        // The Airship resolver is registered both as a feature resolver and as an action resolver,
        // using a separate instance for each.
        YCUrlResolver.get().addOrOverrideFeatureResolver(new AirShipMessageCenterResolver());
        YCUrlResolver.get().addorOverrideActionResolver(new AirShipMessageCenterResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new FAScoresResolver());
        // Like the Kaltura resolver, this is added without the override call; a second instance
        // handles action URLs.
        YCUrlResolver.get().addFeatureResolver(new TottenhamARResolver());
        YCUrlResolver.get().addActionResolver(new TottenhamARResolver());
    }
}
