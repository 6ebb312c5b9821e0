/*
 * Opens GameStatsTabActivity through the app's game links and checks its tabs against the local
 * server. open resolves a link without launching it and waits until the pager shows an exact tab
 * count; tab selects a page, commits its fragment and waits for its view. A finished game (G100
 * via GT_FORMATION) is expected to show six tabs, and an upcoming one (G300 via GT_BOX) two, with
 * a pre-match overview and the round's scores list.
 */
package com.belravel.lfp.match_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.LfpTestSupport;
import com.belravel.lfp.match_center.fragments.LFPPreMatchTabView;
import com.belravel.lfp.match_center.fragments.LFPStatisticsFragment;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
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
import uk.co.spurs.official.AppStart;
import uk.co.spurs.official.R;

/** The match centre's lfp tabs, opened by the app's game links: line-up, statistics, teams list, scores. */
@RunWith(RobolectricTestRunner.class)
public class LFPMatchCentreTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        AppStart.startProviders();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for exactly the given tab count; a screen that settles on a different count ends in
     * the timeout failure.
     */
    private static ViewPager open(String url, int tabs) throws Exception {
        GameStatsTabActivity activity = Robolectric.buildActivity(GameStatsTabActivity.class, YCUrlResolver.get().resolveUrl(url,
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH)).setup().get();
        ViewPager pager = activity.findViewById(R.id.tab_segmented_view_pager);
        LfpTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == tabs);
        return pager;
    }

    private static View tab(ViewPager pager, int position) throws Exception {
        // The page is selected before its fragment is instantiated and committed by finishUpdate.
        pager.setCurrentItem(position);
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        LfpTestSupport.waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void finishedGameShowsLineUpStatisticsAndTeamsList() throws Exception {
        // For G100 the pager is expected to hold six tabs; the line-up is at index 3, statistics
        // at 0 and the teams list at 4.
        ViewPager pager = open("yc://feature/GT_FORMATION?id=G100", 6);

        View lineUp = tab(pager, 3);
        LfpTestSupport.waitFor(() -> "Tottenham Hotspur".equals(text(lineUp, R.id.lfp_home_team_name)));
        // The home side has one substitute, while the away line-up shows its unavailable text.
        assertEquals(1, ((LinearLayout) lineUp.findViewById(R.id.lfp_team_home_subs_container)).getChildCount());
        assertEquals("Line-up not available yet", text(lineUp, R.id.away_lineup_unavailable));
        // The coach name is read from inside the home coach view, since the coach id is looked up
        // within that view only.
        assertEquals("Home Manager", text(lineUp.findViewById(R.id.lfp_team_coach_home), R.id.lfp_coach_name));

        View stats = tab(pager, 0);
        // Statistics fill in after their feed arrives, so the home formation is waited on before
        // the scores are read.
        LfpTestSupport.waitFor(() -> "4-4-2".equals(text(stats, R.id.lfp_statistics_home_team_formation)));
        assertEquals("2", text(stats, R.id.lfp_match_card_home_team_score));
        assertEquals("1", text(stats, R.id.lfp_match_card_away_team_score));

        View squads = tab(pager, 4);
        RecyclerView home = squads.findViewById(R.id.lfp_teams_list_home_team_list);
        // Waiting for five home players also gives the same pass time to fill the away list read
        // below.
        LfpTestSupport.waitFor(() -> home.getAdapter().getItemCount() == 5);
        assertEquals("Spurs", text(squads, R.id.lfp_teams_list_home_team_title));
        assertEquals(2, ((RecyclerView) squads.findViewById(R.id.lfp_teams_list_away_team_list)).getAdapter().getItemCount());
    }

    @Test
    public void upcomingGameShowsThePreMatchOverviewAndTheRoundScores() throws Exception {
        // The GT_BOX link for G300 is expected to open a two-tab pre-match screen.
        ViewPager pager = open("yc://feature/GT_BOX?id=G300&push=false&isNCAABasketball=false", 2);

        View overview = tab(pager, 0);
        LfpTestSupport.waitFor(() -> "Rovers".equals(text(overview, R.id.lfp_match_card_away_team_name)));
        assertEquals(View.VISIBLE, overview.findViewById(R.id.lfp_statistics_pre_mode_matchstats).getVisibility());
        assertEquals("Recent form", text(overview, R.id.lfp_statistics_recent_header));
        assertEquals(1, ((LinearLayout) overview.findViewById(R.id.lfp_recent_game_carousel_sub_parent)).getChildCount());
        // The statistics fragment is taken from the pager's adapter, so its child fragment manager
        // is the one the inner adapter uses.
        LFPStatisticsFragment statistics = (LFPStatisticsFragment) pager.getAdapter().instantiateItem(pager, 0);
        // The inner adapter is built on that fragment instance, and its first page has to be the
        // pre-match tab view.
        assertTrue(statistics.new LFPPrematchFragmentStateAdapter(statistics.getChildFragmentManager()).getItem(0) instanceof LFPPreMatchTabView);

        View scores = tab(pager, 1);
        RecyclerView list = scores.findViewById(R.id.scores_around_ground_list);
        LfpTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Matching on path and both query parameters means a scores request for another round or
        // competition does not satisfy the check.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/belravel/lfp/scores/")
                && r.query.contains("round=4") && r.query.contains("compId=L1")));
    }
}
