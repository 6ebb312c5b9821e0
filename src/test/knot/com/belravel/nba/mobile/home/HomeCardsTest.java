package com.belravel.nba.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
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
            BaseConfig.init(RuntimeEnvironment.getApplication());
            YCUrlResolver.init(NBAHomeActivity.class, null);
            NBAHomeActivity home = Robolectric.buildActivity(NBAHomeActivity.class).setup().get();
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

            // Binding the squad card loads its own feed.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 20000);
            waitFor(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/cards/data/roster")));
            assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/cards/data/roster")));
        } finally {
            server.stop();
        }
    }
}
