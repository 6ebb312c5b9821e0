/*
 * Builds the SDK graph with RendaRex.modulesInit, using the app id and key from resources, then
 * drives services that are injected from it. The push tests feed RemoteMessages to the listener's
 * onMessageReceived and read what the NotificationManager shadow holds. The tracking test hands a
 * job straight to DataTrackingPlanningService. It then reads the stored action back from the
 * database and the scheduled jobs from the dispatcher. Each service is built after init, so it
 * finds the graph already there.
 */
package com.rendarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.RemoteMessage;
import com.rendarex.common.di.AppComponentHolder;
import com.rendarex.common.service.DataTrackingPlanningService;
import com.rendarex.common.service.SyncServicePresenter;
import com.rendarex.common.service.manager.ServiceScheduler;
import com.rendarex.data.database.DatabaseHelper;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.RecordedUserAction;
import com.rendarex.sdk.external.RendaRex;
import com.rendarex.sdk.service.CliveFcmListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The SDK graph that RendaRex.modulesInit builds, and the services injected from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkGraphTest {
    private Context context;

    @Before
    public void init() {
        context = RuntimeEnvironment.getApplication();
        // The app id and key come from string resources, and the graph is built before any service
        // is created.
        RendaRex.modulesInit(context, context.getString(R.string.rendarex_app_id), context.getString(R.string.rendarex_api_key));
    }

    @Test
    public void pushMessageIsShownWithItsAlertWhenTheMessageIsEmpty() {
        // create() runs the service's onCreate before the message is handed to it.
        CliveFcmListenerService service = Robolectric.buildService(CliveFcmListenerService.class).create().get();
        // The message text is empty, so the alert text is what shows as the notification's text,
        // under the given title.
        service.onMessageReceived(new RemoteMessage.Builder("app@push").addData("title", "Kick-off")
                .addData("message", "").addData("alert", "Gates are open").addData("reference_id", "r1").build());

        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification, with title and text read from its extras.
        assertEquals(1, shown.size());
        assertEquals("Kick-off", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gates are open", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void pushMessageWithAMalformedCustomPayloadIsShownWithItsUrl() {
        CliveFcmListenerService service = Robolectric.buildService(CliveFcmListenerService.class).create().get();
        // The custom value is JSON cut off after its first key and cannot be parsed; the
        // notification is still shown.
        service.onMessageReceived(new RemoteMessage.Builder("app@push").addData("message", "Gates are open")
                .addData("url", "rendarex://credit").addData("custom", "{\"u\":").build());

        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // The url becomes the data of the intent saved in the notification's content
        // PendingIntent.
        assertEquals("rendarex://credit", shadowOf(shown.get(0).contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void pushMessageIsDroppedWhenNotificationsAreOff() {
        // Notifications are turned off in preferences before the service is built, so the message
        // must post nothing.
        new Preferences(context).setNotificationsEnabled(false);
        CliveFcmListenerService service = Robolectric.buildService(CliveFcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@push").addData("message", "Hi").build());

        assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void trackedActionIsStoredAndTheSyncScheduled() throws Exception {
        DataTrackingPlanningService service = Robolectric.buildService(DataTrackingPlanningService.class).create().get();
        Bundle extras = new Bundle();
        // The job's extras carry the action: its time, screen name and action type under these
        // keys.
        extras.putLong("time", 42L);
        extras.putString("screen-name", "shop");
        extras.putString("action-type", "open");
        Job job = ServiceScheduler.getDispatcher(context).newJobBuilder().setService(DataTrackingPlanningService.class)
                .setTag("track").setExtras(extras).build();

        // onStartJob is called directly, not through the dispatcher, so the action is stored
        // before the asserts run.
        service.onStartJob(job);

        // Reads back through a new helper, closed as soon as the actions are listed.
        DatabaseHelper helper = new DatabaseHelper(context);
        List<RecordedUserAction> actions = helper.getRecordedActionDao().queryForAll();
        helper.close();
        assertEquals(1, actions.size());
        assertEquals("shop", actions.get(0).getScreenName());
        // The sync job is found by its tag, which is the SyncServicePresenter class name.
        assertTrue(ServiceScheduler.getDispatcher(context).getScheduledJobs().stream()
                .anyMatch(j -> j.getTag().equals(SyncServicePresenter.class.getName())));
        // The graph also answers for the redemption interactor.
        assertNotNull(AppComponentHolder.get().redemptionInteractor());
    }
}
