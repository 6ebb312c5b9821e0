/*
 * Covers the headline holders, the media adapter inside the cards screen, and the news fragment,
 * mostly against the local server's feeds. The cards test opens the screen through its feature
 * link, forces the card list to lay out and waits for the headline to bind. The holder tests build
 * BoxScoreData straight from the G100 fixture file and bind it without any server request, once to
 * read the finished-game state and once, bound twice, to check buttons are not duplicated. The
 * news test hosts the fragment and waits for both its media list and footer cards.
 */
package com.belravel.lfp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.LfpTestSupport;
import com.belravel.lfp.common.adapters.LaLigaMediaAdapter;
import com.belravel.lfp.common.fragments.LaLigaNewsFragment;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.home.CardsTabsActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import localserver.LocalServer;
import uk.co.spurs.official.AppStart;
import uk.co.spurs.official.R;

/** The lfp headline holders, the La Liga media adapter in the cards and the news fragment, on the local server's feeds. */
@RunWith(RobolectricTestRunner.class)
public class LFPHeadlinesAndNewsTest {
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
     * Reads a TextView's text; a missing id gives a NullPointerException rather than an assertion
     * failure.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View find(View root, int id) {
        return root.findViewById(id);
    }

    @Test
    public void cardsShowTheGameOverviewHeadline() throws Exception {
        // DO_NOT_LAUNCH makes the resolver return the intent instead of starting it, so
        // Robolectric can build the activity from it.
        CardsTabsActivity screen = Robolectric.buildActivity(CardsTabsActivity.class, YCUrlResolver.get().resolveUrl(
                new YCUrl("yc://feature/CARDS_TABS?path=lfptabs"), RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH)).setup().get();
        View root = screen.getWindow().getDecorView();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The cards screen for this path is expected to have a single tab.
        LfpTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        // Commits the tab fragment the adapter just added, so its view can be created.
        pager.getAdapter().finishUpdate(pager);
        LfpTestSupport.waitFor(() -> tab.getView() != null);
        RecyclerView cards = tab.getView().findViewById(R.id.card_list_recycler_view);
        // At least two cards are needed before the headline card can be among those laid out.
        LfpTestSupport.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() >= 2);
        cards.measure(0, 0);
        // Laying out the list binds the visible cards; without it the headline views would never
        // be created.
        cards.layout(0, 0, 1000, 3000);
        // The null check comes first because the headline view only exists once its card is bound,
        // and its team name is filled only after the game data arrives.
        LfpTestSupport.waitFor(() -> find(root, R.id.lfp_local_headline_home_team_name) != null
                && "Spurs".equals(text(root, R.id.lfp_local_headline_home_team_name)));
        assertEquals("2", text(root, R.id.lfp_local_headline_home_team_score));
        assertEquals(View.GONE, find(root, R.id.lfp_local_headline_kick_off).getVisibility());
        assertEquals("League", text(root, R.id.lfp_local_headline_competition));

        // The media request can be issued after the headline is shown, so it is waited for rather
        // than asserted at once.
        LfpTestSupport.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/belravel/media/latest.xml")));
    }

    @Test
    public void headlineHoldersShowAFinishedGame() throws Exception {
        // Reads the fixture file directly, so these holders are tested without the server and
        // without waiting.
        BoxScoreData game = new BoxScoreData(NodeFactory.nodeFromBytes(Files.readAllBytes(
                new File("src/test/resources/server/belravel/gamestats/boxscore/G100").toPath())));
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

        View headline = inflater.inflate(R.layout.wolves_headline, null);
        new WolvesHeadlineViewholder(headline).bind(game);
        assertEquals("Visitors", text(headline, R.id.fa_away_team_name));
        assertEquals(View.VISIBLE, find(headline, R.id.fa_fulltime_indicator).getVisibility());
        assertEquals(View.GONE, find(headline, R.id.fa_live_indicator).getVisibility());
        assertEquals(View.GONE, find(headline, R.id.fa_headline_kick_off_time).getVisibility());

        View custom = inflater.inflate(R.layout.wolves_custom_headline, null);
        // The custom holder's bind takes two further arguments, both passed as null here.
        new WolvesCustomHeadlineViewholder(custom).bind(game, null, null);
        assertEquals("Full time", text(custom, R.id.fa_wol_headline_clock));
        assertEquals("1", text(custom, R.id.fa_wol_headline_away_score));
        assertEquals(View.VISIBLE, find(custom, R.id.fa_wol_headline_score_container).getVisibility());
    }

    @Test
    public void headlineHoldersBoundAgainShowEachHeadlineButtonOnce() throws Exception {
        // Inserts one headline button before the closing tag; if the fixture lacked the exact text
        // "</Boxscore>" the replace would change nothing and no button would be added.
        String xml = new String(Files.readAllBytes(new File("src/test/resources/server/belravel/gamestats/boxscore/G100").toPath()), "UTF-8")
                .replace("</Boxscore>", "<HeadlineButtons><Button Title=\"Highlights\" URL=\"yc://feature/WATCH_LISTEN\"/></HeadlineButtons></Boxscore>");
        BoxScoreData game = new BoxScoreData(NodeFactory.nodeFromString(xml));
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

        View headline = inflater.inflate(R.layout.wolves_headline, null);
        WolvesHeadlineViewholder holder = new WolvesHeadlineViewholder(headline);
        holder.bind(game);
        // A second bind of the same game must replace the earlier buttons, not append to them: one
        // button in the data means exactly one child.
        holder.bind(game);
        assertEquals(1, ((ViewGroup) find(headline, R.id.wolves_headline_buttons_container)).getChildCount());

        View custom = inflater.inflate(R.layout.wolves_custom_headline, null);
        WolvesCustomHeadlineViewholder customHolder = new WolvesCustomHeadlineViewholder(custom);
        customHolder.bind(game, null, null);
        customHolder.bind(game, null, null);
        assertEquals(1, ((ViewGroup) find(custom, R.id.wolves_headline_buttons_container)).getChildCount());
    }

    @Test
    public void newsFragmentListsTheMediaFeedAndItsFooterCards() throws Exception {
        LaLigaNewsFragment news = LaLigaNewsFragment.newInstance("", "home", "News", false, false);
        // host commits the fragment synchronously, so getView is non-null straight after this
        // call.
        LfpTestSupport.host(news);
        RecyclerView list = news.getView().findViewById(R.id.home_media_fragment_list);
        // Waits for both the adapter type and its three items, since the list may hold another
        // adapter before the media feed arrives.
        LfpTestSupport.waitFor(() -> list.getAdapter() instanceof LaLigaMediaAdapter && list.getAdapter().getItemCount() == 3);
        // Asserted without waiting because the three items already came from this request.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/belravel/lfp/media")));
        assertEquals("Latest news", text(news.getView(), R.id.lfp_more_media_title));
        assertEquals(View.VISIBLE, find(news.getView(), R.id.lfp_more_media_include_layout).getVisibility());

        RecyclerView footer = news.getView().findViewById(R.id.home_media_cards_footer_list);
        // The footer cards come from a separate feed request and fill in on their own schedule, so
        // the footer count is waited on again.
        LfpTestSupport.waitFor(() -> footer.getAdapter().getItemCount() == 1);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/belravel/cards/lfp/home")));
    }
}
