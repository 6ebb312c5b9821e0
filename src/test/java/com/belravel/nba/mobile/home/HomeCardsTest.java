/*
 * Drives the launcher's home screen under Robolectric against a local server and checks its tabs,
 * its card list and the feeds that single cards load for themselves. Also holds the polling
 * helpers waitFor and viewWithText, which CardsTabsTest imports. waitFor alternates sleeping with
 * draining the main looper so that background loads can post their results, and viewWithText finds
 * loaded content by its text. Each test starts the server, launches through
 * AppStart.launchLauncher, waits for the Latest tab's list to reach seven items and stops the
 * server in finally.
 */
package com.belravel.nba.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import uk.co.spurs.official.AppStart;
import uk.co.spurs.official.R;

@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {

    /**
     * Polls up to 200 times, 50 ms apart, so for about 10 seconds at most, and returns silently on
     * timeout, leaving the failure to the caller's next assertion. The condition is checked before
     * each sleep, so one that is already true returns without idling the looper.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling the main looper runs the tasks that background threads have posted; without
            // it their results would never reach the views and the condition could stay false.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text ignoring
     * case, visiting children in index order, or null when none matches. Only views that exist are
     * searched, so RecyclerView rows that have not been bound cannot be found.
     */
    static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeScreenShowsItsTabsAndTheCardsFeedOfTheDefaultTab() throws Exception {
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            // The cast holds only if the launcher's activity is an NBAHomeActivity; any other type
            // throws ClassCastException here.
            NBAHomeActivity home = (NBAHomeActivity) AppStart.launchLauncher();
            ViewPager pager = home.findViewById(R.id.view_pager);
            waitFor(() -> pager.getAdapter() != null);
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals("Latest", pager.getAdapter().getPageTitle(0).toString());
            assertEquals("Squad", pager.getAdapter().getPageTitle(1).toString());

            // The Latest tab's cards: header, top story, carousel, inline ad, squad, repetition
            // and the footer card.
            waitFor(() -> home.findViewById(R.id.card_list_recycler_view) != null
                    && ((RecyclerView) home.findViewById(R.id.card_list_recycler_view)).getAdapter().getItemCount() == 7);
            RecyclerView list = home.findViewById(R.id.card_list_recycler_view);
            // Asserted again because waitFor does not fail on timeout; without this line a short
            // list would go unnoticed until a later index failed.
            assertEquals(7, list.getAdapter().getItemCount());
            assertEquals(5000, list.getAdapter().getItemViewType(0));
            assertEquals(2033, list.getAdapter().getItemViewType(2));

            // The Squad tab's media carousel has a path of its own: its feed is loaded when the
            // card is bound, and the carousel then shows the feed's items.
            pager.setCurrentItem(1);
            // After the switch to page 1, the carousel's text appears only once its own feed has
            // been fetched and bound, so the test waits on the text itself.
            waitFor(() -> viewWithText(home.getWindow().getDecorView(), "Spurs sign new striker") != null);
            // Confirms that the headline came through the carousel's own request for
            // media/latest.xml and not from the tab's feed.
            assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/belravel/media/latest.xml")));
            assertNotNull(viewWithText(home.getWindow().getDecorView(), "Spurs sign new striker"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void launchersRosterCardShowsThePlayersOfItsOwnFeed() throws Exception {
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            NBAHomeActivity home = (NBAHomeActivity) AppStart.launchLauncher();
            // The Latest tab's roster card (F35) has a path of its own, cards/data/roster.
            waitFor(() -> home.findViewById(R.id.card_list_recycler_view) != null
                    && ((RecyclerView) home.findViewById(R.id.card_list_recycler_view)).getAdapter().getItemCount() == 7);
            RecyclerView list = home.findViewById(R.id.card_list_recycler_view);
            // Scrolling to position 4 makes the roster card get created and bound, which starts
            // its own feed load; before that no row holds the player's name.
            list.scrollToPosition(4);
            waitFor(() -> viewWithText(list, "Harry Striker") != null);
            assertNotNull(viewWithText(list, "Harry Striker"));
            // The roster rows must have come from the card's own path, cards/data/roster, as the
            // request log shows.
            assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/belravel/cards/data/roster")));
        } finally {
            server.stop();
        }
    }
}
