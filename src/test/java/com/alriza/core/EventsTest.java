/*
 * Drives the events screens under Robolectric against the rule's served data: EventActivity lists
 * the served events, a tap on a row's heart goes into the favourites store, and
 * EventFavouriteActivity lists what that store holds. Each test starts the SDK modules in init,
 * builds an activity, then idles the main looper so the loaded data reaches the list before any
 * check. Favourites written through a directly created EventFavoriteInteractorImpl show up on the
 * screens, and a change made on one screen shows on the other.
 */
package com.alriza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alriza.core.activity.event.EventActivity;
import com.rendarex.data.client.model.event.Event;
import com.rendarex.data.client.model.event.EventAction;
import com.rendarex.data.client.model.event.EventActionType;
import com.rendarex.sdk.activity.event.EventFavouriteActivity;
import com.rendarex.data.DataTestRule;
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl;
import com.rendarex.sdk.external.RendaRex;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import uk.co.spurs.official.R;

/** Events: the venue's events from the server, a heart tapped stores a favourite, the favourites screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventsTest {
    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        // Runs before each test, so the SDK is started with its app id and key before the test
        // builds any activity.
        RendaRex.modulesInit(data.context, "app1", "key1");
    }

    @Test
    public void heartStoresAFavourite() {
        // setup() runs create, start and resume; the idle that follows lets posted work, including
        // delivery of the loaded events, finish before the list is read.
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.events_list);
        // The list is measured and laid out by hand at 480 by 800; without a layout no rows are
        // bound and findViewHolderForAdapterPosition gives null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // The title check confirms which served event sits at position 1 before its heart is
        // tapped; the store is then asked about it by id 22.
        assertEquals("Legends match", ((TextView) second.findViewById(R.id.event_title)).getText().toString());
        second.findViewById(R.id.event_favourite).performClick();
        // The click's store write and view update are posted, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();

        // blockingGet waits for the interactor's answer, reading the store directly rather than
        // through the screen.
        assertTrue(new EventFavoriteInteractorImpl().isFavorite(22).blockingGet());
        // Laid out again so the row is rebound with its new state; the heart's selected flag is
        // what marks a favourite.
        list.layout(0, 0, 480, 800);
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.event_favourite).isSelected());
    }

    @Test
    public void favouritesScreenListsOnlyTheStoredOnes() {
        // Event 22 is stored straight through the interactor before any screen opens;
        // blockingFirst waits for the first emission, so the write is done before the activity
        // queries the store.
        new EventFavoriteInteractorImpl().addEventToFavorite(new Event(22, "Legends match", "Match", null, null, null, null, null,
                null, null, null, null, null, null, null, null, false), 1L, EventAction.INTERESTED, EventActionType.MANUAL).blockingFirst();
        Intent intent = new Intent(data.context, EventFavouriteActivity.class).putExtra("widget_type", 0);
        EventFavouriteActivity activity = Robolectric.buildActivity(EventFavouriteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.events_list);
        // Exactly one row: the stored favourite, not the whole served event list.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void closingTheFavouritesScreenShowsTheFavouritesAgain() {
        // Stored before EventActivity is created, so the heart must already be selected on the
        // first bind.
        new EventFavoriteInteractorImpl().addEventToFavorite(new Event(22, "Legends match", "Match", null, null, null, null, null,
                null, null, null, null, null, null, null, null, false), 1L, EventAction.INTERESTED, EventActionType.MANUAL).blockingFirst();
        EventActivity events = Robolectric.buildActivity(EventActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = events.findViewById(R.id.events_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Position 1 is the same event's row as in heartStoresAFavourite.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.event_favourite).isSelected());

        Intent intent = new Intent(data.context, EventFavouriteActivity.class).putExtra("widget_type", 0);
        EventFavouriteActivity favourites = Robolectric.buildActivity(EventFavouriteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView favouriteList = favourites.findViewById(R.id.events_list);
        favouriteList.measure(0, 0);
        favouriteList.layout(0, 0, 480, 800);
        // Tapping the heart on the favourites screen's only row takes event 22 out of favourites.
        favouriteList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.event_favourite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the favourites screen; the idle lets what it posts run before the events list is
        // checked.
        favourites.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        list.layout(0, 0, 480, 800);
        // The events activity was not rebuilt, yet its row for event 22 must now be unselected:
        // the removal made on the other screen reached this list.
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.event_favourite).isSelected());
    }
}
