/*
 * Home screen for the non-cards layout: it registers the integrations once per process, measures
 * the portrait width, and starts HeadlinePhotoThread over the front and back photo layers. On each
 * resume it opens the box score a push left in LAUNCH_BOX_ID, then clears the value. The thread is
 * interrupted when the activity is destroyed.
 */
package com.belravel.nba.mobile.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobile.home.data.HeadlinePhotoData;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import uk.co.spurs.official.R;

/**
 * The launcher of an app that is not cards-style: the headline photos, which HeadlinePhotoThread
 * cycles behind the home screen's pages, with the menu.
 */
public class HomeActivity extends YinzMenuActivity {

    /** Milliseconds each headline photo shows. */
    public static final long HEADLINE_PHOTOS_ROTATION_INTERVAL = 8000;

    /** Game whose box score a push asked for; opened once the home screen shows. */
    public static String LAUNCH_BOX_ID = null;

    /**
     * Static, so the integrations are initialised by the first instance in the process only, and
     * before super.onCreate runs.
     */
    private static boolean integrationsInitialized = false;

    /**
     * Posts work to the main thread's looper, where the views can be changed.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public HeadlinePhotoData headlinePhotoData;
    /** Pages in the home pager (1 to 3) and the width of one, for the blur while scrolling. */
    public int scrollChildCount = 1;
    public int portraitDisplayWidth;
    /** The game on the right-hand page; empty when there is none. */
    public String rightGameId = "";

    private HeadlinePhotoThread headlinePhotoThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!integrationsInitialized) {
            integrationsInitialized = true;
            new IntegrationInitializer().init(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The smaller side is the portrait width whatever the current orientation: on a 1920x1080
        // display it is 1080.
        portraitDisplayWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        // The photo thread gets both headline layers; it is created and started here and is
        // interrupted in onDestroy.
        headlinePhotoThread = new HeadlinePhotoThread(this,
                (RelativeLayout) findViewById(R.id.headline_photo_front),
                (RelativeLayout) findViewById(R.id.headline_photo_back), this);
        headlinePhotoThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LAUNCH_BOX_ID != null) {
            // The id is read and cleared before resolving, so one push opens its box score once,
            // and later resumes do nothing.
            String gameId = LAUNCH_BOX_ID;
            LAUNCH_BOX_ID = null;
            YCUrlResolver.get().resolveUrl("yc://feature/GT_BOX?push=false&isNCAABasketball=false&id=" + gameId, this);
        }
    }

    @Override
    protected void onDestroy() {
        // The check covers a destroy that happens before onCreate has assigned the thread.
        if (headlinePhotoThread != null) {
            headlinePhotoThread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public String getAnalyticsMajorString() {
        return getString(R.string.analytics_res_major_home);
    }
}
