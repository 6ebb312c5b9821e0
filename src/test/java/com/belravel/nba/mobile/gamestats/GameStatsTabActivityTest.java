/*
 * Resolves app links through the url resolver without launching them, then opens the resulting
 * intent on the match centre tabs activity. The formation link must give six tabs with the
 * line-ups tab selected, and it must request the G100 box score. A box link with the play-by-play
 * major must open on a tab whose list shows the two fixture plays. Each wait polls until the
 * pager's adapter or a fragment's list is filled, because the feeds arrive asynchronously.
 */
package com.belravel.nba.mobile.gamestats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.LfpTestSupport;
import com.belravel.lfp.match_center.fragments.LFPLineUpFragment;
import com.belravel.lfp.match_center.fragments.LFPStatisticsFragment;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import localserver.LocalServer;
import uk.co.spurs.official.R;

/** The match centre tabs, reached by a formation link through the app's url resolver. */
@RunWith(RobolectricTestRunner.class)
public class GameStatsTabActivityTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void formationLinkOpensTheTabsOnTheLineUps() throws Exception {
        Intent intent = YCUrlResolver.get().resolveUrl("yc://feature/GT_FORMATION?id=G100",
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        // setup takes the activity through create, start and resume before its views are read.
        GameStatsTabActivity activity = Robolectric.buildActivity(GameStatsTabActivity.class, intent).setup().get();
        final ViewPager pager = activity.findViewById(R.id.tab_segmented_view_pager);
        LfpTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);

        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        // Position 3 is the line-ups tab, so the formation link selects it instead of the first
        // tab.
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Line-ups", adapter.getPageTitle(3));
        assertEquals("Commentary", adapter.getPageTitle(2));
        // instantiateItem gives the fragment the pager holds for position 3; getItem below is
        // called directly only to check which type tab 0 gets.
        Fragment current = (Fragment) adapter.instantiateItem(pager, 3);
        assertTrue(current instanceof LFPLineUpFragment);
        // The overview tab is the statistics fragment that FaApplication installs.
        assertTrue(adapter.getItem(0) instanceof LFPStatisticsFragment);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/belravel/gamestats/boxscore/G100")));
    }

    @Test
    public void eventsTabListsTheGamePlays() throws Exception {
        Intent intent = YCUrlResolver.get().resolveUrl("yc://feature/GT_BOX?id=G100&push=false&isNCAABasketball=false&major=GT_PBP",
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        GameStatsTabActivity activity = Robolectric.buildActivity(GameStatsTabActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.tab_segmented_view_pager);
        LfpTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        // The current item is the tab chosen by the major parameter, so the test reads it from the
        // pager instead of fixing an index.
        Fragment events = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        LfpTestSupport.waitFor(() -> events.getView() != null && ((ListView) events.getView().findViewById(R.id.list)).getCount() == 2);
        // The row's string form joins the minute, the scorer and the assist, with two spaces
        // between the parts.
        assertEquals("12'  Striker Nine  Assist: Back Two", ((ListView) events.getView().findViewById(R.id.list)).getItemAtPosition(0));
    }
}
