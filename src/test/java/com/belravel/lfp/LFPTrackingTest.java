/*
 * Checks that screen-view events posted on the named RxBus instances reach the trackers once the
 * tracking managers are initialised, using Robolectric's ShadowLog as the only observable output.
 * Each test initialises first, clears the log, then posts and reads the log by tag, so only
 * entries written while the posted events are handled are seen. A screen view with no name must
 * leave no screen-name entry.
 */
package com.belravel.lfp;

import android.app.Application;

import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.hockeyApp.HockeyAppTrackingManager;
import com.belravel.lfp.hockeyApp.events.HockeyAppScreenViewEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screens' tracking events travel over the named buses to the trackers once they start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LFPTrackingTest {

    @Test
    public void screenViewPostedOnTheBusReachesTheHockeyAppTracker() {
        // Initialisation comes before any post; the test expects the managers to be listening on
        // their buses only after these calls.
        HockeyAppTrackingManager.initializeHockeyApp(RuntimeEnvironment.getApplication(), "client-1");
        FirebaseTrackingManager.initializeFirebaseAnalytics(RuntimeEnvironment.getApplication());
        // Cleared after initialisation, so every entry read below was written while handling the
        // posted events.
        ShadowLog.clear();

        RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent(
                "Match-Center_PostMatch_Stats", "Round 3", null, "League", "TOT-VIS"));
        // The same screen goes to the other bus as well, and it must not add a second entry under
        // the screen-name tag checked below.
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(
                "Match-Center_PostMatch_Stats", "Round 3", null, "League", "TOT-VIS", "Match-Center"));

        List<ShadowLog.LogItem> screens = ShadowLog.getLogsForTag("Hockey Screen name");
        assertEquals(1, screens.size());
        assertTrue(screens.get(0).msg.contains("Match-Center_PostMatch_Stats"));
        // The log was cleared after initialisation, so this client id entry has to come from
        // handling the posted event.
        assertTrue(ShadowLog.getLogsForTag("app client id").get(0).msg.contains("client-1"));
    }

    @Test
    public void aScreenViewWithoutNameIsDropped() {
        HockeyAppTrackingManager.initializeHockeyApp(RuntimeEnvironment.getApplication(), "client-1");
        ShadowLog.clear();
        // The cast picks the single String constructor, so the event carries a null screen name
        // and nothing else.
        RxBus.getNamedInstance("HOCKEYAPP_TRACKING_BUS").post(new HockeyAppScreenViewEvent((String) null));
        assertTrue(ShadowLog.getLogsForTag("Hockey Screen name").isEmpty());
    }
}
