/*
 * Opens ClubActivity with the TEAM major against the local file-backed server and checks both
 * tabs: the stats page it opens on, with its headline strip and box-score rows, and the squad
 * list. Each test starts the server and the app's providers before the screen is built and stops
 * the server afterwards. Pager pages are created through the adapter by hand and then waited on,
 * because their content arrives from feeds.
 */
package com.belravel.lfp.club;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravel.lfp.LfpTestSupport;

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

/** The club screen: its tabs from the club feed, the squad list and the season stats (the box score stats view). */
@RunWith(RobolectricTestRunner.class)
public class ClubActivityTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Serves the files under this directory; it has to be running before the activity is built
        // so the first feed request is answered.
        server = LocalServer.start(new File("src/test/resources/server"));
        AppStart.startProviders();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * instantiateItem adds the page's fragment to the adapter's pending transaction and
     * finishUpdate commits it; waitFor then idles the looper until the fragment's view exists.
     */
    private static View page(ViewPager pager, int position) throws Exception {
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        LfpTestSupport.waitFor(() -> fragment.getView() != null);
        return fragment.getView();
    }

    @Test
    public void clubOpensOnItsStatsAndListsTheSquadByNumber() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubActivity.class).putExtra(ClubActivity.ACTIVITY_MAJOR, "TEAM");
        ClubActivity activity = Robolectric.buildActivity(ClubActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.tab_segmented_view_pager);
        // The tab count comes from the club feed, so the adapter is waited on; the screen then has
        // to be on index 1, the stats page.
        LfpTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(1, pager.getCurrentItem());

        View stats = page(pager, 1);
        ViewGroup strip = stats.findViewById(R.id.lfp_club_team_stats_container);
        // The strip is filled once the stats feed arrives; it holds one headline group whose two
        // children are stat cells.
        LfpTestSupport.waitFor(() -> strip.getChildCount() == 1);
        ViewGroup headline = (ViewGroup) strip.getChildAt(0);
        assertEquals(2, headline.getChildCount());
        assertEquals("3-0-0", ((TextView) headline.getChildAt(0).findViewById(R.id.lfp_stat_value)).getText().toString());
        // The divider of the second of the two cells is expected hidden, while its first cell
        // shows the value 3-0-0.
        assertEquals(View.GONE, headline.getChildAt(1).findViewById(R.id.lfp_stat_divider).getVisibility());
        // The rows sit inside the first child of the root layout; with three rows, the row at
        // index 1 is the Goals row whose home value is 7.
        ViewGroup rows = (ViewGroup) ((ViewGroup) stats.findViewById(R.id.lfp_club_team_stats_root_linearlayout)).getChildAt(0);
        assertEquals(3, rows.getChildCount());
        assertEquals("Goals", ((TextView) rows.getChildAt(1).findViewById(R.id.lfp_box_stat_type_text_stat_header)).getText().toString());
        assertEquals("7", ((TextView) rows.getChildAt(1).findViewById(R.id.lfp_box_stat_type_text_home)).getText().toString());

        RecyclerView squad = page(pager, 0).findViewById(R.id.lfp_club_squad_list);
        LfpTestSupport.waitFor(() -> squad.getAdapter() != null && squad.getAdapter().getItemCount() == 3);
        // measure with a 0 spec (unspecified) then layout at 1000 by 2000 makes the RecyclerView
        // lay out and bind rows; without it findViewByPosition returns null.
        squad.measure(0, 0);
        squad.layout(0, 0, 1000, 2000);
        assertEquals("Striker Nine", ((TextView) squad.getLayoutManager().findViewByPosition(1).findViewById(R.id.lfp_teams_list_player_name)).getText().toString());
    }
}
