/*
 * Checks the schedule builder's list. Event 21 is stored as a favourite through the interactor
 * before the screen opens. The screen then loads the venue's events and lists them under the day
 * they start. Four adapter items with event rows at positions 1 and 3 means a day row sits before
 * each event. Only the stored event's heart is selected.
 */
package com.rendarex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendarex.data.DataTestRule;
import com.rendarex.data.client.model.event.Event;
import com.rendarex.data.client.model.event.EventAction;
import com.rendarex.data.client.model.event.EventActionType;
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl;
import com.rendarex.sdk.activity.schedule.ScheduleBuilderActivity;
import com.rendarex.sdk.external.RendaRex;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.spurs.official.R;

/** The schedule builder: the venue's events under the day they start, the ones added marked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleBuilderTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        // The SDK modules must be set up before the favourite is stored and the screen built.
        RendaRex.modulesInit(data.context, "app1", "key1");
    }

    @Test
    public void eventsByDayWithTheAddedOneMarked() {
        // Stores event 21 through the same favourite interactor the list reads; blockingFirst
        // waits for the write before the screen opens, and the nulls leave the Event's other
        // fields unset.
        new EventFavoriteInteractorImpl().addEventToFavorite(new Event(21, "Open training", "Training", null, null, null, null, null,
                null, null, null, null, null, null, null, null, false), 1L, EventAction.SCHEDULE, EventActionType.MANUAL).blockingFirst();
        ScheduleBuilderActivity activity = Robolectric.buildActivity(ScheduleBuilderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.schedule_list);
        list.measure(0, 0);
        // 1600 pixels tall so all four rows are laid out and have view holders to read.
        list.layout(0, 0, 480, 1600);

        // Four items: two event rows at positions 1 and 3, each after the row of its day.
        assertEquals(4, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Legends match", ((TextView) first.findViewById(R.id.event_title)).getText().toString());
        // Not stored as a favourite, so its heart is unselected.
        assertFalse(first.findViewById(R.id.event_favourite).isSelected());
        View second = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Open training", ((TextView) second.findViewById(R.id.event_title)).getText().toString());
        // The event added before the screen opened is marked by a selected heart.
        assertTrue(second.findViewById(R.id.event_favourite).isSelected());
    }
}
