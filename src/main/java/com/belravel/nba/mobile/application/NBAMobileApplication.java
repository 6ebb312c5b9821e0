package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.util.DLog;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscription;

import uk.co.spurs.official.R;

/**
 * Base application: sets up SDKs, the URL resolver and per-league feature flags, and observes
 * process foreground and background.
 */
public class NBAMobileApplication extends BaseApplication implements
        ThirdPartyAnalyticsInterface, DefaultLifecycleObserver {
    /**
     * Created fresh in each onCreate, before super.onCreate(), so it is empty for every process
     * start.
     */
    public static HashMap<String, String> inlineVideosViewed;
    private static final String TAG = NBAMobileApplication.class.getSimpleName();

    private Subscription advertisingIdSubscription = null;

    static {
        // Runs when the class loads, before any instance onCreate, so static config is ready
        // early.
        Config.loadStaticConfig();
        DLog.v("Calling laodStaticConfig() staticaly in NBAApplication");
    }



    @Override
    public void onCreate() {

        // Set before super.onCreate() so base initialization can already use the map.
        inlineVideosViewed = new HashMap<String, String>();


        super.onCreate();
        // Assigned after super.onCreate() so this color overrides any value set there.
        YinzActivity.STATUS_BAR_COLOR = R.color.team_primary;

        // Add an observer to the process to see when the app foregrounds/backgounds
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);


        // Configure twitter
        TwitterAuthConfig authConfig = new TwitterAuthConfig(getResources().getString(R.string.twitter_key), getResources().getString(R.string.twitter_secret));
        // Debug logging and debug mode are always on for this Twitter configuration.
        Twitter.initialize(new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(authConfig)
                .debug(true)
                .build());


        // Firebase failures are caught and logged so startup continues without crash reporting.
        try {
            FirebaseApp.initializeApp(this);
            if (shouldEnableCrashlyitcs()){
                Log.d(TAG, "onCreate() called crashlytics logging enabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

            }else{
                Log.d(TAG, "onCreate() called crashlytics logging disabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);

            }





        } catch (Exception e) {
            DLog.v("Caught Firebase exception " + e);
        }

        // The LFP screens report to HockeyApp and Firebase once their trackers are initialised.
        if (Config.isLFPApp()) {
            HockeyAppTrackingManager.initializeHockeyApp(this, Config.APP_ID);
            FirebaseTrackingManager.initializeFirebaseAnalytics(this);
        }

        // Needs the home and box score classes, so config must already be loaded for the league
        // checks.
        YCUrlResolver.init(getHomeActivityClass(),
                getBoxScoreActivityClass());

        // Cached after init so urlResolver refers to the initialized instance.
        urlResolver = YCUrlResolver.get();

        BelravelAccountManager.initializeBelraVelAccount(this);
        GDPRManager.initializeDevice(this);
        GDPRManager.fetchLegalPolicyandConsents();
        DSPManager.initializeDSPAccount(this);
        // The DSP calls (consents, policies, user actions) are sent for the device's guest id.
        DSPManager.registerGuest();

        // SDK setup that cannot run under Robolectric is skipped in unit tests.
        if (!isUnitTesting()) {
            unitTestGatedInit();
        }

        // Runs last, after the resolver and SDKs are ready.
        GeofenceManager.init(this, true);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // App in foreground
        Log.d(TAG, "App Foregrounded");
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        // App in background
        Log.d(TAG, "App backgrounded");
        // Each move to the background ends the analytics session.
        AnalyticsManager.endSession();
    }

    /**
     * Crash collection is enabled only for the NBA, NBA D-League and WNBA apps.
     */
    protected boolean shouldEnableCrashlyitcs(){
        return (Config.isNBAApp() ||
                Config.isNBADLeagueApp() ||
                Config.isWNBAApp());
    }



    protected void unitTestGatedInit() {
    }

    @Override
    public void loadConfig() {
        DLog.v("Calling laodConfig()in NBAApplication");
        Config.loadStaticConfig();
        Config.loadContextConfig(this);
    }

    public boolean isUnitTesting() {
        // Robolectric reports this fingerprint, which separates unit tests from real devices.
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * Returns the package's launcher activity class; falls back to a default home class in tests
     * or on failure.
     */
    protected Class getHomeActivityClass() {
        if(isUnitTesting()){
            if (Config.isCardsStyleApp())
                return NBAHomeActivity.class;
            return HomeActivity.class;
        }

        // May be null when the package has no launcher activity; the NullPointerException branch
        // covers that.
        Intent launchItent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());


        // Stays null only if the try block returns normally, which it cannot without assigning it.
        Class homeClass = null;
        try {
            homeClass = Class.forName(launchItent.getComponent().getClassName());
        } catch (ClassNotFoundException e1) {
            Log.d("HomeClass", "getHomeActivityClass: Not found  ClassCastException");
            if (Config.isCardsStyleApp()){
                return NBAHomeActivity.class;
            }
            return HomeActivity.class;
        } catch (NullPointerException e2) {
            Log.d("HomeClass", "getHomeActivityClass: Not found NPE");
            if (Config.isCardsStyleApp()) {
                return NBAHomeActivity.class;
            }
            return HomeActivity.class;
        } catch (Exception e3){
            Log.e("HomeClass", "getHomeActivityClass: Not found OTHER EXCEPTION", e3);
           if (Config.isCardsStyleApp()){
               return NBAHomeActivity.class;
           }
           return HomeActivity.class;
        }
        return homeClass;
    }

    protected Class getBoxScoreActivityClass() {
        // NBA-feature, WNBA and NHL apps use the tabbed game stats screen.
        if(Config.isNBAFeature() || Config.isWNBAApp() || Config.isNHLApp()){
            return GameStatsTabActivity.class;
        }
        return BoxScoreActivity.class;
    }


    /**
     * @return true to include the schedule.dat download options on the calendar screen
     */
    @Override
    public boolean includeScheduleDownloadOnCalendarActivity() {
        // Off for the D-League, WNBA and NBL apps.
        return !(Config.isNBADLeagueApp() || Config.isWNBAApp() || Config.isNBLApp());
    }

    /**
     * @return true to include the schedule.dat download options on the schedule screen
     */
    @Override
    public boolean includeScheduelDownloadOnScheduleActivity() {
        // Off for the WNBA and NCAA apps.
        return !(Config.isWNBAApp() || Config.isNCAAApp());
    }

    @Override
    public void setLocation(Location location) {
        // Location is not used
    }

    /**
     * @return true if you want to display all games in the HomeFragment
     */
    @Override
    public boolean showAllGamesInHomeFragment() {
        return false;
    }

    /**
     * @return true if you want to remove the player function tabs for NHL and AHL players 
     */
    @Override
    public boolean noTabsOnPlayerStatsPage() {
        return (Config.isNHLApp() || Config.isAHLApp());
    }

    /**
     * @return true to show the divider in the standings
     */
    @Override
    public boolean useStandingsDivider() {
        // The divider is hidden only for the NFL and WNBA apps.
        if (Config.isNFLApp() || Config.isWNBAApp()) {
            return false;
        }
        return true;
    }

    /**
     * @return true if you want to hide the Turner hosted videos on the video/mosaic pages
     */
    @Override
    public boolean hideTurnerVideos() { return false; }

    /**
     * Overrides the text color of the given view; does nothing by default
     */
    @Override
    public void overrideTextColor(TextView textView) { return ; }

    /**
     * Sends the track details to the third party analytics lib
     */
    @Override
    public void startTrackingMediaItem(String videoName, double duration, String categoryName, String videoUrl){

    }

    /**
     * Sends media events to the third party analytics lib
     */
    @Override
    public void trackMediaEvent(String eventName, String videoName, double currentPositionSeconds){

    }



    /**
     * Logs a third party analytics event
     */
    @Override
    public void trackEvent(String eventName) { return; }

    @Override
    public void trackEventWithExtras(String eventName, ArrayList<String> extraEventsLogged) { return; }


    /**Starts an instance of the onboarding activity.
     *
     * @param context
     */
    @Override
    public Intent getOnboardingIntent(Context context) {
        return OnboardingActivity.createIntent(context);
    }


    /**
     * @return true if the onboarding features for this application need to be shown.
     */
    @Override
    public boolean onboardingNeedsShown() {
        // False unless a subclass implements ProvideOnboardingConfig and has pages to show.
        return this instanceof ProvideOnboardingConfig
                && ((ProvideOnboardingConfig)this).provideInstance().hasOnBoardingPagesToShow();
    }

    /**
     * @return whether or not the heading area should be hidden
     */
    @Override
    public boolean hideHeadlineArea(int position) {
        // Only position 0 hides its headline area.
        return position == 0 ? true : false;
    }

    /**
     * @return whether or not the heading area's parent should be gone if the headline area should be hidden
     */
    @Override
    public boolean makeHeadlineParentGoneWhenNeeded() {
        return false;
    }

    /*
     *  Return the string to be shown on the next button at the SSO Password Login screen
     */
    @Override
    public String getSSOPasswordNextButtonText() {
        return "NEXT";
    }
}
