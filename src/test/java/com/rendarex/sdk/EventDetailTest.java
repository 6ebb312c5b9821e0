/*
 * Drives the event detail screen against the rule's local server, with the entry start run first
 * in init. The screen opens for event id 12 and its title is checked. A heart tap opens an action
 * dialog, and picking its first item books the event. The test then checks three things: exactly
 * one booking POST reached the server, the favourite interactor reports id 12, and the heart is
 * selected. Each step idles the main looper so posted work lands before the next check.
 */
package com.rendarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rendarex.data.DataTestRule;
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl;
import com.rendarex.sdk.activity.EventDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import uk.co.spurs.official.R;

/** The event detail: the event read by its id, its heart adding it with the action picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventDetailTest {
    /**
     * Serves responses from this folder and records requests, which count reads by method and
     * path.
     */
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() throws InterruptedException {
        // The entry's start: the served config's button corner radius, which the ticket button reads.
        data.startEntry();
    }

    @Test
    public void heartBooksAndStoresTheEvent() {
        Intent intent = new Intent(data.context, EventDetailActivity.class).putExtra(EventDetailActivity.Companion.getID(), 12);
        EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        // Runs the work posted to the main looper, so the loaded event is bound before its title
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Spurs v Rivals", ((TextView) activity.findViewById(R.id.event_title)).getText().toString());
        View heart = activity.findViewById(R.id.event_favourite);
        assertFalse(heart.isSelected());

        heart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is the first action in the dialog the heart opened; picking it is what sends the
        // booking.
        shadowOf(actions).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, data.count("POST", "/rendarex/v3/device/me/bookings"));
        // blockingGet waits for the favourite lookup, so the stored state is read before
        // asserting.
        assertTrue(new EventFavoriteInteractorImpl().isFavorite(12).blockingGet());
        assertTrue(heart.isSelected());
    }
}
