/*
 * Application class built on FaApplication. After the inherited startup it initialises mParticle
 * and onboarding, sets menu and Config display flags and installs the radio stream listener. It
 * also registers a lifecycle extension that tracks the current activity, runs the activity-bound
 * integrations from the first activity created and reports screen views. As an attribution
 * listener it resolves deep links from one provider against the current activity, and it supplies
 * the modern onboarding screen and config.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mparticle.AttributionError;
import com.mparticle.AttributionListener;
import com.mparticle.AttributionResult;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.menu.KalturaRadioListener;
import com.belravel.nba.mobile.media.dockedplayer.DockedMediaPlayer;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.analytics.MParticleAttributes;
import com.belravel.nba.mobile.analytics.MParticleManager;
import com.belravel.nba.mobile.kaltura.KalturaActivity;
import com.belravel.nba.mobile.kaltura.WolvesSubscriptionCheckActivity;
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.video.dice.DiceAPIManager;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.spurs.official.R;

public class TottenhamApplication extends FaApplication implements ProvideOnboardingConfig, AttributionListener {

    /**
     * Holds the latest activity created or resumed; it is not cleared on pause or destroy, so it
     * keeps the last one seen.
     */
    private Activity currentActivity;
    /** The integrations that need an activity are set up once, from the first one created. */
    private boolean integrationsInitialized;


    @Override
    public void onCreate() {
        setUpFontsConfig();

        // NBAMobileApplication and FaApplication start up first, so YCUrlResolver and the account
        // manager are initialised before anything below uses them.
        super.onCreate();
        // Init MParticle
        MParticleManager.initializeMParticle(this);

        YinzMenuActivity.IS_KALTURA_RADIO = true;
        YinzMenuActivity.SET_CUSTOM_TITLE_TEXT_FONT = false;  // This disables the global change to the navigation bar font
        // The app's onboarding (getOnboardingIntent) is shown from the first menu screen while it needs showing
        YinzMenuActivity.ONBOARDING_ENABLED = true;

        // Sets up the manager that provideInstance and onboardingNeedsShown later read through
        // getInstance().
        ModernOnboardingManager.init(this, getString(R.string.config_base_url));

        Config.useMediaTitle = false;
        Config.useHomeTeamOnLeft = true;
        Config.readMediaOverlayDisable = true;          // Disable any read media overlays linked to streams
        Config.internationalDateFormat = true;

        // Radio streams: a tap while a stream is running stops it, otherwise the stream is started
        // (exclusive streams require a signed-in user and a subscription check)
        YinzMenuActivity.mKalturaListener = new KalturaRadioListener() {
            @Override
            public void setKalturaRadioStream(Stream stream) {
                if (stream.item.exclusive) {
                    if (BelravelAccountManager.isUserAuthenticated()) {
                        if (KalturaActivity.isRadioStreamRunning) {
                            // The null checks cover a player view that was never set or was
                            // already released; it is paused only while playing, but the flag and
                            // the reference are cleared either way.
                            if (KalturaActivity.mPlayerViewRadio != null
                                    && KalturaActivity.mPlayerViewRadio.getMediaControl() != null
                                    && KalturaActivity.mPlayerViewRadio.getMediaControl().isPlaying()) {
                                KalturaActivity.mPlayerViewRadio.getMediaControl().pause();
                            }
                            KalturaActivity.isRadioStreamRunning = false;
                            KalturaActivity.mPlayerViewRadio = null;
                        } else {
                            // Marks the next playback as a radio stream before the subscription
                            // check activity starts.
                            KalturaActivity.isRadioStream = true;
                            Intent intent = new Intent(TottenhamApplication.this.getApplicationContext(),
                                    WolvesSubscriptionCheckActivity.class);
                            // The receiving activity reads the video id and title under these
                            // literal extra keys.
                            intent.putExtra("Wolves Subscription Check activity extra url", stream.item.video_id);
                            intent.putExtra("Wolves Subscription Check activity extra title", stream.item.title);
                            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started
                            // from the application context, not from an activity.
                            TottenhamApplication.this.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    } else {
                        // An anonymous user is sent to the SSO landing page for the
                        // exclusive-media feature string from resources.
                        Intent landingIntent = BelravelAccountManager.initLandingPage(
                                TottenhamApplication.this.getApplicationContext(),
                                TottenhamApplication.this.getApplicationContext().getResources()
                                        .getString(R.string.default_exclusive_media_sso_feature),
                                null, false);
                        TottenhamApplication.this.startActivity(landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                } else if (KalturaActivity.isRadioStreamRunning) {
                    if (KalturaActivity.mPlayerViewRadio != null
                            && KalturaActivity.mPlayerViewRadio.getMediaControl() != null
                            && KalturaActivity.mPlayerViewRadio.getMediaControl().isPlaying()) {
                        KalturaActivity.mPlayerViewRadio.getMediaControl().pause();
                    }
                    KalturaActivity.isRadioStreamRunning = false;
                    KalturaActivity.mPlayerViewRadio = null;
                } else {
                    KalturaActivity.isRadioStream = true;
                    TottenhamApplication application = TottenhamApplication.this;
                    // Non-exclusive streams open the player directly, with no sign-in or
                    // subscription check.
                    application.startActivity(KalturaActivity.buildIntent(application.getApplicationContext(), stream)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        };

        YinzMenuActivity.dockedPlayerManager = DockedMediaPlayer.INSTANCE;

        // Track the current activity and report screen views to MParticle
        YinzActivity.registerLifecycleExtension(new YinzActivity.ActivityLifecycleExtension() {
            @Override
            public void onActivityCreated(Activity activity) {
                // This is overwritten on every creation and resume, so it follows the most recent
                // activity.
                TottenhamApplication.this.currentActivity = activity;
                // The flag makes IntegrationInitializer run once per process, using whichever
                // activity is created first.
                if (!integrationsInitialized) {
                    integrationsInitialized = true;
                    new IntegrationInitializer().init(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                TottenhamApplication.this.currentActivity = activity;
                if (activity instanceof YinzActivity) {
                    YinzActivity yinzActivity = (YinzActivity) activity;
                    // Only YinzActivity subclasses report screens, using their analytics major
                    // string and mParticle minor string.
                    MParticleManager.trackScreen(new MParticleAttributes(yinzActivity.getAnalyticsMajorString(),
                            yinzActivity.getMParticleMinorString()));
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });

        DiceAPIManager.init(this);
    }

    @Override
    public void onError(AttributionError attributionError) {
        Log.d("TottenhamApplication", "onError() called with: attributionError = [" + attributionError.getMessage() + "]");
    }

    @Override
    public void onResult(AttributionResult result) {
        // AppsFlyer service provider
        if (result.getServiceProviderId() == 92) {
            JSONObject objects = result.getParameters();
            if(objects != null) {
                try {
                    // The deep link is resolved only when deep_link_value exists and an activity
                    // has been seen; otherwise it is dropped, not queued.
                    if (objects.has("deep_link_value")) {
                        String deeplink = objects.get("deep_link_value").toString();

                        Log.d("deep_link", "onResult() called with: deeplink = [" + deeplink + "]");

                        if (getCurrentActivityContext() != null) {
                                // The link is resolved against the last created or resumed
                                // activity, which need not still be in the foreground.
                                YCUrlResolver.get().resolveUrl(deeplink, getCurrentActivityContext());

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            //conversion stuff
            if (objects != null &&
                    objects.has("MPARTICLE_APPSFLYER_INSTALL_CONVERSION_RESULT")) {
                // These results are only logged; when both keys are present, only the install
                // conversion result is logged.
                Log.d("Conversion result", objects.toString());
            } else if (objects != null &&
                    objects.has("MPARTICLE_APPSFLYER_APP_OPEN_ATTRIBUTION_RESULT")) {
                Log.d("App open result", objects.toString());
            }
        }
    }

        /**
         * Package-private; returns null until an activity has been created or resumed.
         */
        Context getCurrentActivityContext(){
            return currentActivity;
        }

    @Override
    public Intent getOnboardingIntent(Context context) {
        // Replaces the base OnboardingActivity intent with the modern onboarding activity.
        return ModernOnboardingActivity.createIntent(context);
    }

    private void setUpFontsConfig() {
    }


    @Override
    public OnboardingConfig provideInstance() {
        // A manager value that is not an OnboardingConfig throws ClassCastException; a null value
        // passes through as null.
        return (OnboardingConfig) ModernOnboardingManager.getInstance().getValue();
    }

    /**
     * @return true if the onboarding features for this application need to be shown.
     */
    @Override
    public boolean onboardingNeedsShown() {
        // Unlike the base version, this does not call provideInstance; it reads the manager
        // directly and returns false while it is null.
        ModernOnboardingManager onboardingManager = ModernOnboardingManager.getInstance().getValue();
        return onboardingManager != null && onboardingManager.hasOnBoardingPagesToShow();
    }

}
