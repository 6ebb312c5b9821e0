package com.belravel.nba.mobile.home;

import static com.belravel.nba.mobile.home.HomeCardsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import localserver.LocalServer;
import uk.co.spurs.official.R;

@RunWith(RobolectricTestRunner.class)
public class AllCardTypesTest {

    /**
     * The caller must already have a LocalServer running, and count must equal the feed's item
     * count exactly, or the poll below never succeeds.
     */
    private static RecyclerView openCards(String path, int count) throws Exception {
        // The app gets Picasso from the library's own provider, which this host does not start.
        try {
            // setSingletonInstance throws IllegalStateException once a singleton exists, so only
            // the first call in the JVM installs one and later calls fall through to the catch.
            com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier test
        }
        // The path parameter names the feed the cards list loads, for example "allcards".
        YCUrl url = new YCUrl("yc://feature/CARDS_TABS?path=" + path);
        // DO_NOT_LAUNCH makes resolveUrl return the screen's intent without starting it, so
        // Robolectric can build the activity from it.
        CardsTabsActivity screen = Robolectric.buildActivity(CardsTabsActivity.class,
                YCUrlResolver.get().resolveUrl(url, RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH)).setup().get();
        // The recycler and its items appear only after the feed loads, so both conditions are
        // polled together.
        waitFor(() -> screen.findViewById(R.id.card_list_recycler_view) != null
                && ((RecyclerView) screen.findViewById(R.id.card_list_recycler_view)).getAdapter().getItemCount() == count);
        return screen.findViewById(R.id.card_list_recycler_view);
    }

    /**
     * The view found by id must be a TextView; any other view type makes the cast throw.
     */
    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void eachCardOfTheFeedIsBoundToItsOwnViewHolder() throws Exception {
        // One card of each media preset, the carousel, the grid, the roster cards and the countdown;
        // the inline ad feed puts an ad card (G1) after every tenth card.
        String[] holders = {"MediaA1", "MediaA2", "CardAdG1", "MediaA4", "MediaA10", "MediaA13", "MediaA14",
                "MediaA15", "MediaA16", "MediaA24", "MediaB1", "MediaB2", "MediaB4", "CardAdG1", "MediaB6",
                "MediaB7", "MediaB8", "MediaB9", "MediaB10", "MediaB12", "MediaB13", "MediaB14", "MediaB15",
                "MediaB16", "CardAdG1", "MediaB17", "MediaB23", "MediaB24", "MediaB26", "MediaC1", "MediaC2",
                "MediaC3", "MediaC4", "MediaC5", "MediaC7", "CardAdG1", "NewCarousel", "CardGrid",
                "CardRosterF2", "CardPlayerF7", "CardPlayerF71", "CardRosterF35", "CardCountdownE23"};
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            // 43 holders are expected, including four ad cards after every tenth card (positions
            // 2, 13, 24 and 35).
            RecyclerView list = openCards("allcards", holders.length);
            RecyclerView.Adapter adapter = list.getAdapter();
            assertEquals(holders.length, adapter.getItemCount());
            for (int i = 0; i < holders.length; i++) {
                // The holder is made for the view type at position i and bound right away, with no
                // layout.
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                // Running the main looper's queued work lets each bind finish its posted work
                // before the class is checked.
                shadowOf(Looper.getMainLooper()).idle();
                // The expected class is the array entry plus "ViewHolder", for example "MediaA1"
                // gives "MediaA1ViewHolder".
                assertEquals(holders[i] + "ViewHolder", holder.getClass().getSimpleName());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void aLiveEventThatIsNotLiveNowShowsItsDateOnB10() throws Exception {
        // The B10 card takes News 18, a live event that is not live now.
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            // 43 is the length of the allcards holder list in the test above.
            RecyclerView list = openCards("allcards", 43);
            RecyclerView.Adapter adapter = list.getAdapter();
            // Position 18 of that list is "MediaB10", the card that holds the live event.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(18));
            adapter.onBindViewHolder(holder, 18);
            assertEquals("MediaB10ViewHolder", holder.getClass().getSimpleName());
            String date = text(holder, R.id.card_media_date);
            // A live event that is not live now must not show the "live now" text; it must show a
            // date that contains "May".
            assertNotEquals(RuntimeEnvironment.getApplication().getString(R.string.yinz_date_live_now), date);
            assertTrue(date, date.contains("May"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void cardsWithFeedsOfTheirOwnBindTheirData() throws Exception {
        // A schedule, an event and an NFL media card from the list's sources; a game's box score
        // and a team's standings from their own paths, loaded on first bind.
        String[] holders = {"ScheduleD1", "CardStatsE1", "CardAdG1", "EventH1", "MediaNFLA1", "StandingsF24"};
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            RecyclerView list = openCards("feedcards", holders.length);
            RecyclerView.Adapter adapter = list.getAdapter();
            // The holders are kept because positions 1 and 5 are bound again once their own feeds
            // have loaded.
            RecyclerView.ViewHolder[] bound = new RecyclerView.ViewHolder[holders.length];
            for (int i = 0; i < holders.length; i++) {
                bound[i] = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
                adapter.onBindViewHolder(bound[i], i);
                assertEquals(holders[i] + "ViewHolder", bound[i].getClass().getSimpleName());
            }
            // The schedule, event and media cards get their data with the list, so their text is
            // already there after the first bind.
            assertEquals("Spurs", text(bound[0], R.id.card_schedule_new_home_team_name));
            assertEquals("Rovers", text(bound[0], R.id.card_schedule_new_away_team_name));
            assertEquals("Stadium tour", text(bound[3], R.id.card_event_title));
            assertEquals(1, ((ViewGroup) bound[3].itemView.findViewById(R.id.card_event_new_buttons_container)).getChildCount());
            assertEquals("NEW", text(bound[4], R.id.card_media_alert));
            // Laid out whole, the list binds every card in place, and the cards with paths of
            // their own load their feeds.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 20000);
            ViewGroup standings = bound[5].itemView.findViewById(R.id.card_standings_container);
            // Each poll binds positions 1 and 5 again so their holders pick up feeds that arrived
            // after the last bind. The poll ends once the box score has its title and the
            // standings have one row.
            waitFor(() -> {
                adapter.onBindViewHolder(bound[1], 1);
                adapter.onBindViewHolder(bound[5], 5);
                return text(bound[1], R.id.card_stat_title).equals("Premier League") && standings.getChildCount() == 1;
            });
            assertEquals("Premier League", text(bound[1], R.id.card_stat_title));
            assertEquals(1, standings.getChildCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anEventButtonWithOnlyALinkIsShown() throws Exception {
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            // The eventbuttons feed holds a single event card, whose one button has only a link.
            RecyclerView list = openCards("eventbuttons", 1);
            RecyclerView.Adapter adapter = list.getAdapter();
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
            adapter.onBindViewHolder(holder, 0);
            assertEquals(1, ((ViewGroup) holder.itemView.findViewById(R.id.card_event_new_buttons_container)).getChildCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void liveScheduleAndScoresCardsShowTheirGames() throws Exception {
        // A live game on a D6 card shows its score; a D3S game's data button with neither a title
        // nor an image still binds.
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            // The scorecards feed holds two cards: a D6 card with a live game at position 0 and a
            // D3S card at position 1.
            RecyclerView list = openCards("scorecards", 2);
            RecyclerView.Adapter adapter = list.getAdapter();
            RecyclerView.ViewHolder live = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
            adapter.onBindViewHolder(live, 0);
            // The live game's score is shown as home and away goals joined by a dash.
            assertEquals("2-1", text(live, R.id.card_schedule_new_result_score));
            RecyclerView.ViewHolder scores = adapter.onCreateViewHolder(list, adapter.getItemViewType(1));
            adapter.onBindViewHolder(scores, 1);
            // The data button binds even with neither a title nor an image, so the buttons
            // container has one child.
            assertEquals(1, ((ViewGroup) scores.itemView.findViewById(R.id.card_schedule_new_buttons_container)).getChildCount());
        } finally {
            server.stop();
        }
    }
}
