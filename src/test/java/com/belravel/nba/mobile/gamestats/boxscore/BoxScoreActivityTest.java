/*
 * Covers two ways into the box score: a college box link resolved by the url resolver, and a game
 * row tapped in the bracket. The link must resolve to the college box score activity, whose pager
 * has two tabs; the second is an injuries list with one row. The bracket must list two games under
 * two round tabs, and a tapped row must start the box score for G310. Switching rounds must leave
 * one game in the list. Waits poll until adapters and lists have loaded from the local server.
 */
package com.belravel.nba.mobile.gamestats.boxscore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.LfpTestSupport;
import com.belravel.nba.mobile.bracket.BracketActivity;
import com.belravel.nba.mobile.gamestats.fragment.InjuriesFragment;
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

/** The box score screen (a college box score link, a bracket game) and its injuries tab. */
@RunWith(RobolectricTestRunner.class)
public class BoxScoreActivityTest {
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
    public void boxLinkOpensTheBoxScoreWithItsInjuriesTab() throws Exception {
        Intent intent = YCUrlResolver.get().resolveUrl("yc://feature/GT_BOX?id=G310&push=false&isNCAABasketball=true",
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        // The isNCAABasketball flag selects the college subclass; it is then held as a
        // BoxScoreActivity because only the base type's views are read.
        assertEquals(NCAABoxScoreActivity.class.getName(), intent.getComponent().getClassName());
        BoxScoreActivity activity = Robolectric.buildActivity(NCAABoxScoreActivity.class, intent).setup().get();
        final ViewPager pager = activity.findViewById(R.id.tab_segmented_view_pager);
        LfpTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        pager.setCurrentItem(1);
        Fragment injuries = (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 1);
        assertEquals(InjuriesFragment.class, injuries.getClass());
        LfpTestSupport.waitFor(() -> injuries.getView() != null
                && ((ListView) injuries.getView().findViewById(R.id.list)).getCount() == 1);
        assertEquals("J. Smith (G)  Knee  QUEST",
                ((ListView) injuries.getView().findViewById(R.id.list)).getItemAtPosition(0));
    }

    @Test
    public void bracketShowsItsRoundsAndAGameOpensTheBoxScore() throws Exception {
        BracketActivity activity = Robolectric.buildActivity(BracketActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.bracket_list);
        LfpTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        LinearLayout tabs = activity.findViewById(R.id.bracket_selector_button_frame);
        assertEquals(2, tabs.getChildCount());

        // The row view is built straight from the adapter, and performItemClick runs the list's
        // click listener for position 1 with id 1, as a tap on that row would.
        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoxScoreActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("G310", started.getStringExtra(BoxScoreActivity.EXTRA_GAMETRACKER_GAME_ID));

        // The second round tab changes what the same adapter holds, so its count drops from two
        // games to one.
        tabs.getChildAt(1).performClick();
        assertEquals(1, list.getAdapter().getCount());
    }
}
