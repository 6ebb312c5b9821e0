package com.belravel.nba.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void homeScreenShowsItsTabsAndTheCardsFeedOfTheDefaultTab() throws Exception {
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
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
            assertEquals(7, list.getAdapter().getItemCount());
            assertEquals(5000, list.getAdapter().getItemViewType(0));
            assertEquals(2033, list.getAdapter().getItemViewType(2));
        } finally {
            server.stop();
        }
    }
}
