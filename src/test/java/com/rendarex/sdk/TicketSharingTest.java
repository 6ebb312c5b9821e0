/*
 * Walks through ticket sharing after the entry start has loaded the served config. The ticket
 * screen opens, its first ticket is tapped, and the share button's chooser is checked for the
 * ticket's link. The test then plays the system reporting the picked share target by sending the
 * broadcast PendingIntent already made for SharingMethodBroadcastReceiver. It checks that
 * TicketSharingSettings records a pick, and that resuming the screen clears it again.
 */
package com.rendarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.rendarex.data.DataTestRule;
import com.rendarex.sdk.activity.tickets.TicketActivity;
import com.rendarex.sdk.fragment.tickets.TicketSharingSettings;
import com.rendarex.sdk.fragment.tickets.sharing.SharingMethodBroadcastReceiver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Ticket sharing: a shareable ticket's link in the share sheet, the way picked reported back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketSharingTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() throws InterruptedException {
        // The entry's start: the served config turns ticket sharing on.
        data.startEntry();
    }

    @Test
    public void sharedLinkAndPickedWayReported() throws Exception {
        // The controller is kept so the same screen can be paused and resumed later.
        ActivityController<TicketActivity> controller = Robolectric.buildActivity(TicketActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = controller.get().findViewById(R.id.ticketList);
        // Opens the first ticket in the list; the idle lets its detail show before sharing.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        controller.get().findViewById(R.id.ticket_share).performClick();
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share sheet is a chooser wrapping a send intent, whose text is the ticket's link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://share.example.com/t/71", send.getStringExtra(Intent.EXTRA_TEXT));

        // Paused as if the share sheet covered the screen, so the pick is reported while the
        // screen is in the background.
        controller.pause();
        // FLAG_NO_CREATE returns the PendingIntent the share step already made for the receiver,
        // or null if none exists, which would fail at send.
        PendingIntent picked = PendingIntent.getBroadcast(data.context, 0,
                new Intent(data.context, SharingMethodBroadcastReceiver.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        // Sending it delivers the broadcast the system would send once a share target is picked.
        picked.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TicketSharingSettings.Companion.getSharingMethodSelected());

        controller.resume();
        // Resuming resets the flag to false, so each share starts with no pick recorded.
        assertFalse(TicketSharingSettings.Companion.getSharingMethodSelected());
    }
}
