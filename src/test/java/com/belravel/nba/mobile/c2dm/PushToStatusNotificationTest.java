/*
 * Drives the push receiver with hand-built intents and checks what the platform shadows record. A
 * message push must post one notification and store one entry in the message cache. Its content
 * intent must open the dialog activity, which starts the web screen for the action's url and then
 * finishes. A push is not shown when its tag's preference is off or when the opt-in preference is
 * off. A registration error must reach the listener given to optIn as a general error and leave
 * the device unregistered.
 */
package com.belravel.nba.mobile.c2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.belravel.nba.mobile.messagecentre.MessageCache;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushToStatusNotificationTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        YCUrlResolver.init(null, null);
        // commit writes synchronously, so the opt-in preference is in place before any receiver
        // call reads it.
        app.getSharedPreferences(BetterC2DMManager.PREFERENCES_FILE, 0).edit().putBoolean("Pref Opted In", true).commit();
    }

    /**
     * Builds a receive intent with the extras the receiver reads. Only the tag varies between
     * tests, and the action is an app link whose url points at the local server.
     */
    private static Intent push(String tag) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Spurs")
                .putExtra("message", "Kick-off in 30 minutes")
                .putExtra("action", "yc://feature/WEBSITE?url=http://localhost:8089/belravel/news.html&title=News")
                .putExtra("tag", tag)
                .putExtra("push_id", "p1");
    }

    @Test
    public void pushShowsANotificationWhoseDialogOpensTheAction() {
        new C2DMReceiver().onReceive(app, push("NEWS"));

        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Kick-off in 30 minutes", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, MessageCache.retrieveMessageList(app).size());

        // Takes the intent wrapped in the pending intent without sending it, then opens the dialog
        // with it as if the notification had been tapped.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StatusNotificationDialogActivity.class.getName(), open.getComponent().getClassName());
        StatusNotificationDialogActivity dialog = Robolectric.buildActivity(StatusNotificationDialogActivity.class, open).create().get();
        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals("com.belravel.nba.mobile.web.WebActivity", next.getComponent().getClassName());
        assertEquals("http://localhost:8089/belravel/news.html", next.getStringExtra("Web activity extra url"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void pushOfATagTurnedOffOrWhileOptedOutIsNotShown() {
        // Both rejected cases run before a single assertion, so the count stays zero only if
        // neither push is shown.
        app.getSharedPreferences(BetterC2DMManager.PREFERENCES_FILE, 0).edit().putBoolean("Pref Tag GOALS", false).commit();
        new C2DMReceiver().onReceive(app, push("GOALS"));
        app.getSharedPreferences(BetterC2DMManager.PREFERENCES_FILE, 0).edit().putBoolean("Pref Opted In", false).commit();
        new C2DMReceiver().onReceive(app, push("NEWS"));

        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void registrationAnswerReachesTheOptInListener() {
        // A one-slot array lets the anonymous listener hand back the code it gets; whichever
        // callback fires, the last code is kept.
        final BetterC2DMManager.C2DMCode[] result = new BetterC2DMManager.C2DMCode[1];
        // Cleared first, so the isRegistered check below cannot see a key that another test in the
        // same process left in the static field.
        BetterC2DMManager.REGISTRATION_KEY = null;
        BetterC2DMManager.optIn(true, new BetterC2DMManager.RegistrationListener() {
            public void onRegistrationSuccess(BetterC2DMManager.C2DMCode code) { result[0] = code; }
            public void onRegistrationError(BetterC2DMManager.C2DMCode code) { result[0] = code; }
            public void onSettingsUpdateSuccess() { }
            public void onSettingsUpdateError() { }
        });
        new C2DMReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));

        assertEquals(BetterC2DMManager.C2DMCode.REGISTRATION_ERROR_GENERAL, result[0]);
        assertEquals(false, BetterC2DMManager.isRegistered());
    }
}
