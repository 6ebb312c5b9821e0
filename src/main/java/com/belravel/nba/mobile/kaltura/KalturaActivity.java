/*
 * Full-screen screen hosting a Kaltura PlayerViewController in one of two modes. Video mode keeps
 * its player in an instance field. Radio mode keeps its player in a static field, so a later
 * instance can still pause it. onCreate copies intent extras into fields, several of them static
 * and read by KalturaFragment. It then stops any running radio and picks the mode from a flag that
 * buildIntent sets and onCreate moves onto the intent. Both player builders use the same
 * configuration, register this activity for player events and seek to the requested start.
 * Full-screen events lock the orientation and arm an orientation listener that later releases the
 * lock.
 */
package com.belravel.nba.mobile.kaltura;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.example.testapp.R;
import com.kaltura.playersdk.KPPlayerConfig;
import com.kaltura.playersdk.PlayerViewController;
import com.kaltura.playersdk.events.KPErrorEventListener;
import com.kaltura.playersdk.events.KPFullScreenToggledEventListener;
import com.kaltura.playersdk.events.KPPlayheadUpdateEventListener;
import com.kaltura.playersdk.events.KPStateChangedEventListener;
import com.kaltura.playersdk.events.KPlayerState;
import com.kaltura.playersdk.types.KPError;
import com.kaltura.playersdk.utils.LogUtils;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.radio.Stream;

public class KalturaActivity extends YinzActivity implements KPErrorEventListener, KPPlayheadUpdateEventListener, KPStateChangedEventListener, KPFullScreenToggledEventListener {
    private static final String TAG = "KalturaTest";
    private PlayerViewController mPlayerView;
    /**
     * Current step of the orientation state machine run by the listener built in initialiseSensor.
     * null means there is nothing to watch.
     */
    private SensorStateChangeActions mSensorStateChanges;

    public String SERVICE_URL = "https://open.http.mp.streamamg.com";
    public String PARTNER_ID = "YOUR_PARTNER_ID";
    public String UI_CONF_ID = "";
    /**
     * Added to the player config under the key "izsession" only when non-empty.
     */
    public String izsession = "";
    public boolean logOutUserAfterPlayback  =  false; // Tells if the user should be logged out from Kaltura SDK
    /**
     * Start position handed to seek once the player is initialised. Stays 0 when
     * KALTURA_PLAYER_SEEK_TO is absent.
     */
    private double playFrom = 0;

    /**
     * These are overwritten by every onCreate and read by KalturaFragment, so they hold the values
     * of the most recently created instance.
     */
    public static String eventId = "";
    public static String ksId = "";
    public static String description = "";
    /**
     * Static so it outlives the instance that created it. A new instance uses it to pause the
     * radio before choosing its own player.
     */
    public static PlayerViewController mPlayerViewRadio;
    /**
     * One-shot handoff from buildIntent to the next onCreate, which clears it.
     */
    public static boolean isRadioStream = false;
    /**
     * Set by getRadioPlayer and cleared by the next onCreate after it pauses the shared radio
     * player.
     */
    public static boolean isRadioStreamRunning = false;

    // Used to pass in an activity in order to specify which string should be used as its major and minor analytics strings.
    protected String analyticsMinorRes;
    protected String analyticsMajorRes;

    public static final String KALTURA_TITLE = "KalturaTITLE";
    public static final String KALTURA_EVENT_ID = "KalturaEventID";
    public static final String KS_ID = "KalturaKSID";
    public static final String KALTURA_DESCRIPTION = "KalturaDescription";
    public static final String KALTURA_PLAYER_SEEK_TO = "KalturaPlayerSeekTo";

    public static final String KALTURA_CONF_ID = "KalturaConfId";
    public static final String EXTRA_ANALYTICS_MAJOR_RES = "KalturaActivity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR_RES = "KalturaActivity extra analytics minor res";
    public static final String KS_BOOLEAN_LOGOUT_USER  =  "Kaltura Log out user extra";
    /**
     * Private key that onCreate writes onto its own intent, so a recreated screen keeps radio
     * mode.
     */
    private static final String KALTURA_RADIO_STREAM = "KalturaRadioStream";
    String title;

    @Override
    protected void onCreate(Bundle savedInstancState){
        super.onCreate(savedInstancState);

        // Full-screen window flags and the hidden action bar are applied before setContentView
        // inflates the player layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if(getSupportActionBar()!=null)
            getSupportActionBar().hide();

        setContentView(R.layout.activity_main);

        // Get extras passed in with the bundle intent and assign local variables.
        final Intent intent = getIntent();
        title = intent.getStringExtra(KALTURA_TITLE);
        eventId = intent.getStringExtra(KALTURA_EVENT_ID);
        ksId = intent.getStringExtra(KS_ID);
        description = intent.getStringExtra(KALTURA_DESCRIPTION);
        analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);

        // Each extra overrides its field's initial value only when it is present.
        if(intent.hasExtra(KS_BOOLEAN_LOGOUT_USER)){
            logOutUserAfterPlayback = intent.getBooleanExtra(KS_BOOLEAN_LOGOUT_USER,false);
        }
        if(intent.hasExtra(KALTURA_PLAYER_SEEK_TO)){
            playFrom = intent.getDoubleExtra(KALTURA_PLAYER_SEEK_TO,0);
        }
        // A missing extra and an empty one (null or "") both fall back to the ui conf id string
        // resource.
        if(!intent.hasExtra(KALTURA_CONF_ID) || TextUtils.isEmpty(intent.getStringExtra(KALTURA_CONF_ID))){
            UI_CONF_ID =  getString(uk.co.spurs.official.R.string.kaltura_ui_conf_id);
        }else{
            UI_CONF_ID = intent.getStringExtra(KALTURA_CONF_ID);
        }

        Log.d("KALTURA",title +" ---  "+eventId);
        // Pauses a radio player left by an earlier instance, but only if it is playing. Clearing
        // the static reference matters: getRadioPlayer builds a player only when mPlayerViewRadio
        // is null, so otherwise it would return the old view.
        if (isRadioStreamRunning) {
            if (mPlayerViewRadio != null && mPlayerViewRadio.getMediaControl()!=null &&
                    mPlayerViewRadio.getMediaControl().isPlaying()) {
                mPlayerViewRadio.getMediaControl().pause();
            }
            isRadioStreamRunning = false;
            mPlayerViewRadio = null;
        }
        // The radio launchers set isRadioStream just before they start this screen. It is moved
        // onto the intent and cleared, so a recreated screen keeps its mode and a later plain
        // launch opens the video player.
        if (isRadioStream) {
            intent.putExtra(KALTURA_RADIO_STREAM, true);
            isRadioStream = false;
        }
        if (intent.getBooleanExtra(KALTURA_RADIO_STREAM, false)) {
            getRadioPlayer();
        } else {
            getPlayer();
        }
    }

    /**
     * The returned intent carries no extras; the caller adds title, event id and the others. Only
     * the static isRadioStream is set here, so the activity must be started before another
     * buildIntent call changes the flag.
     */
    public static Intent buildIntent(Context callingContext, Stream stream) {
        Intent intent = new Intent(callingContext, KalturaActivity.class);
        isRadioStream = stream.is_enabled;
        return intent;
    }

    /**
     * Pauses the shared radio player if it is playing. The reference is kept, so playback can be
     * started again on the same view.
     */
    public void stopRadioPlayer() {
        if (mPlayerViewRadio != null && mPlayerViewRadio.getMediaControl()!=null &&
                mPlayerViewRadio.getMediaControl().isPlaying()) {
            mPlayerViewRadio.getMediaControl().pause();
        }
    }

    /**
     * Builds the radio player once and reuses it while the static reference lasts. If the layout
     * has no player view, it returns null but still sets isRadioStreamRunning.
     */
    private PlayerViewController getRadioPlayer() {
        if (mPlayerViewRadio == null) {
            mPlayerViewRadio = (PlayerViewController) findViewById(uk.co.spurs.official.R.id.player);
            if (mPlayerViewRadio != null) {
                mPlayerViewRadio.loadPlayerIntoActivity(this);
                if (!SERVICE_URL.startsWith("http")) {
                    SERVICE_URL = "http://" + SERVICE_URL;
                }

                // The server URL and partner id come from string resources. The UI conf id was
                // chosen in onCreate, and eventId is the media entry.
                KPPlayerConfig config =
                        new KPPlayerConfig(getString(uk.co.spurs.official.R.string.kaltura_server_url), UI_CONF_ID, getString(uk.co.spurs.official.R.string.kaltura_partner_id))
                                .setEntryId(eventId);

                // Autoplay is acted on in onKPlayerStateChanged, which starts playback when the
                // player reports PRE_LOADED.
                config.setAutoPlay(true);

                // The KS is attached only when it is non-null and non-empty.
                if (ksId != null && ksId.length() > 0) {
                    config.setKS(ksId);
                }

                if (izsession.length() > 0) {
                    config.addConfig("izsession", izsession);
                }

                mPlayerViewRadio.initWithConfiguration(config);

                // add the listener
                mPlayerViewRadio.setOnKPErrorEventListener(this);
                mPlayerViewRadio.setOnKPPlayheadUpdateEventListener(this);
                mPlayerViewRadio.setOnKPFullScreenToggledEventListener(this);
                mPlayerViewRadio.setOnKPStateChangedEventListener(this);
                mPlayerViewRadio.getMediaControl().seek(playFrom);

                // SDK and WebView debug logging are turned on only in debuggable builds. WebView
                // contents debugging also needs API 19 (KITKAT) or later.
                if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    LogUtils.enableDebugMode();
                    // print the webview debug as well
                    LogUtils.enableWebViewDebugMode();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        WebView.setWebContentsDebuggingEnabled(true);
                    }
                }
            }
            isRadioStreamRunning = true;
        }
        return mPlayerViewRadio;
    }

    /**
     * Same setup as getRadioPlayer, but the player lives in an instance field, so it is built once
     * per activity instance. It does not touch the radio flags.
     */
    private PlayerViewController getPlayer() {
        if (mPlayerView == null) {
            mPlayerView = (PlayerViewController) findViewById(uk.co.spurs.official.R.id.player);

            if (mPlayerView != null) {
                mPlayerView.loadPlayerIntoActivity(this);
                if (!SERVICE_URL.startsWith("http")) {
                    SERVICE_URL = "http://" + SERVICE_URL;
                }

                KPPlayerConfig config =
                        new KPPlayerConfig(getString(uk.co.spurs.official.R.string.kaltura_server_url), UI_CONF_ID, getString(uk.co.spurs.official.R.string.kaltura_partner_id))
                                .setEntryId(eventId);

                config.setAutoPlay(true);

                if (ksId != null && ksId.length() > 0) {
                    config.setKS(ksId);
                }

                if (izsession.length() > 0) {
                    config.addConfig("izsession", izsession);
                }

                mPlayerView.initWithConfiguration(config);

                // add the listener
                mPlayerView.setOnKPErrorEventListener(this);
                mPlayerView.setOnKPPlayheadUpdateEventListener(this);
                mPlayerView.setOnKPFullScreenToggledEventListener(this);
                mPlayerView.setOnKPStateChangedEventListener(this);
                mPlayerView.getMediaControl().seek(playFrom);

                if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    LogUtils.enableDebugMode();
                    // print the webview debug as well
                    LogUtils.enableWebViewDebugMode();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        WebView.setWebContentsDebuggingEnabled(true);
                    }
                }
            }
        }
        return mPlayerView;
    }

    @Override
    public void onKPlayerError(PlayerViewController playerViewController, KPError kpError) {
    }


    @Override
    public void onKPlayerPlayheadUpdate(PlayerViewController playerViewController, long l) {


    }

    @Override
    public void onKPlayerStateChanged(PlayerViewController playerViewController, KPlayerState kPlayerState) {
        // Starts playback on whichever player sent the event once preloading completes; both the
        // main and the radio player send state events to this listener.
        if (kPlayerState == KPlayerState.PRE_LOADED && playerViewController.getConfig().isAutoPlay())

        {
            playerViewController.getMediaControl().start();
        }
    }

    /**
     * Entering full screen locks sensor landscape; leaving it locks portrait. Both arm the state
     * machine. The listener is created on first use and re-enabled afterwards, because it disables
     * itself once it releases the lock.
     */
    @Override
    public void onKPlayerFullScreenToggled(PlayerViewController playerViewController, boolean isInFullScreen) {
        if (isInFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            mSensorStateChanges = SensorStateChangeActions.WATCH_FOR_LANDSCAPE_CHANGES;

            if (sensorEvent == null) {
                initialiseSensor(true);
            } else {
                sensorEvent.enable();
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSensorStateChanges = SensorStateChangeActions.WATCH_FOR_POTRAIT_CHANGES;

            // Enable sensor callback method, to listen for changes
            if (sensorEvent == null) {
                initialiseSensor(true);
            } else {
                sensorEvent.enable();
            }
        }
    }

    /**
     * Mirrors the device orientation into the UI: landscape hides the system bars and sends
     * onOpenFullScreen, and portrait reverses this. Only the video player is notified; the radio
     * player gets no notification.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "KALTURA onConfigurationChanged: " + newConfig.toString());
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.toggleFullscreen(true);
            if (mPlayerView != null) {
                mPlayerView.sendNotification("onOpenFullScreen", null);
            }
        } else {
            this.toggleFullscreen(false);
            if (mPlayerView != null) {
                mPlayerView.sendNotification("onCloseFullScreen", null);
            }
        }
    }

    /**
     * Enabling sets hide-navigation, fullscreen and sticky immersive flags together. Disabling
     * replaces all of them with SYSTEM_UI_FLAG_IMMERSIVE alone, which drops the hide flags so the
     * bars return.
     */
    private void toggleFullscreen(boolean enable) {
        if (enable) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(true);
            }

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /**
     * Created lazily by initialiseSensor and reused by later full-screen toggles.
     */
    private OrientationEventListener sensorEvent;

    // Constants used to determine how to handle sensor changes
    private enum SensorStateChangeActions {
        /**
         * Each direction takes two steps. WATCH waits until the device is physically turned to
         * match the locked orientation. SWITCH then waits for it to turn back, and at that point
         * the lock is released.
         */
        WATCH_FOR_LANDSCAPE_CHANGES,
        SWITCH_FROM_LANDSCAPE_TO_STANDARD,
        WATCH_FOR_POTRAIT_CHANGES,
        SWITCH_FROM_POTRAIT_TO_STANDARD
    }

    /**
     * Orientation is in degrees, 0 to 359. Example in landscape mode: a reading of 90 moves
     * WATCH_FOR_LANDSCAPE_CHANGES to SWITCH_FROM_LANDSCAPE_TO_STANDARD. A later reading of 10 sets
     * UNSPECIFIED so rotation follows the sensor again, clears the state and disables the
     * listener. Portrait mode works the other way round: readings of 300 to 359 or 0 to 45 arm it,
     * and 240 to 300 or 60 to 130 release it.
     */
    private void initialiseSensor(boolean enable) {
        sensorEvent = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (mSensorStateChanges != null && mSensorStateChanges == SensorStateChangeActions.WATCH_FOR_LANDSCAPE_CHANGES && ((orientation >= 60 && orientation <= 120) || (orientation >= 240 && orientation <= 300))) {
                    mSensorStateChanges = SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD;
                } else if (mSensorStateChanges != null && mSensorStateChanges == SensorStateChangeActions.SWITCH_FROM_LANDSCAPE_TO_STANDARD && (orientation <= 40 || orientation >= 320)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    mSensorStateChanges = null;
                    sensorEvent.disable();
                } else if (mSensorStateChanges != null && mSensorStateChanges == SensorStateChangeActions.WATCH_FOR_POTRAIT_CHANGES && ((orientation >= 300 && orientation <= 359) || (orientation >= 0 && orientation <= 45))) {
                    mSensorStateChanges = SensorStateChangeActions.SWITCH_FROM_POTRAIT_TO_STANDARD;
                } else if (mSensorStateChanges != null && mSensorStateChanges == SensorStateChangeActions.SWITCH_FROM_POTRAIT_TO_STANDARD && ((orientation <= 300 && orientation >= 240) || (orientation <= 130 && orientation >= 60))) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    mSensorStateChanges = null;
                    sensorEvent.disable();
                }
            }
        };
        // The listener gets no callbacks until it is enabled. Both callers pass true.
        if (enable) {
            sensorEvent.enable();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // isRadioStream was already cleared by onCreate, so this branch normally runs. In radio
        // mode mPlayerView is null, so nothing is paused and the radio keeps playing.
        if (!isRadioStream) {
            if (mPlayerView != null && mPlayerView.getMediaControl() != null &&
                    mPlayerView.getMediaControl().isPlaying()) {
                mPlayerView.getMediaControl().pause();
            }
        }
        Log.d("Kaltura Fragment"," on pause");

    }

    @Override
    protected void onDestroy() {
        // Pauses and removes only the video player, before super.onDestroy. The radio player is
        // left running and stays referenced statically, so a later instance can pause it.
        if (!isRadioStream) {
            if (mPlayerView != null && mPlayerView.getMediaControl() != null &&
                    mPlayerView.getMediaControl().isPlaying()) {
                mPlayerView.getMediaControl().pause();
            }

            if (mPlayerView != null) {
                mPlayerView.removePlayer();
            }
        }
        Log.d("Kaltura Fragment"," on destroy");
        super.onDestroy();
    }

    @Override
    public String getAnalyticsMajorString(){
        return analyticsMajorRes;
    }
    @Override
    public String getAnalyticsMinorString(){
        return analyticsMinorRes;
    }
}
