/*
 * Robolectric test of the venue selection screen. The data rule serves fixture responses from
 * src/test/resources/server, and the SDK is initialised with the rule's context before each test.
 * The test then clicks the list's second row and checks both the activity result and the stored
 * preference.
 */
package com.alriza.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alriza.core.activity.venueSelection.VenueSelectionActivity;
import com.rendarex.data.DataTestRule;
import com.rendarex.data.client.model.v2.response.Venue;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.external.RendaRex;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.spurs.official.R;

/** Venue selection: the venues from the server, the one picked stored and handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VenueSelectionTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        // Runs before each test, so the SDK is set up before the activity is built.
        RendaRex.modulesInit(data.context, "app1", "key1");
    }

    @Test
    public void pickedVenueIsStoredAndReturned() {
        VenueSelectionActivity activity = Robolectric.buildActivity(VenueSelectionActivity.class).setup().get();
        // Runs whatever setup queued on the main looper before the list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(android.R.id.list);
        // A RecyclerView creates no view holders without a measure and layout pass, and
        // findViewHolderForAdapterPosition would then return null; the 480 by 800 bounds leave
        // room for the second row to be bound.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Position 1 is the second row; the assertions below expect it to be the venue with id 2.
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Training Centre", ((TextView) second.findViewById(R.id.venue_name)).getText().toString());
        second.performClick();

        // One click has to do three things: finish with RESULT_OK, carry the picked Venue as the
        // "venue" extra, and store its id in Preferences.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Venue returned = shadowOf(activity).getResultIntent().getParcelableExtra("venue");
        assertEquals(2, returned.getId());
        assertEquals(2, new Preferences(data.context).getSelectedVenueId());
    }
}
