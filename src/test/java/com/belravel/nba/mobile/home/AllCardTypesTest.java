package com.belravel.nba.mobile.home;

import static com.belravel.nba.mobile.home.HomeCardsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
        // The app gets Picasso from the library's own provider, which this host does not start.
        try {
            com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier test
        }
        try {
            YCUrl url = new YCUrl("yc://feature/CARDS_TABS?path=allcards");
            CardsTabsActivity screen = Robolectric.buildActivity(CardsTabsActivity.class,
                    YCUrlResolver.get().resolveUrl(url, RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH)).setup().get();
            waitFor(() -> screen.findViewById(R.id.card_list_recycler_view) != null
                    && ((RecyclerView) screen.findViewById(R.id.card_list_recycler_view)).getAdapter().getItemCount() == holders.length);
            RecyclerView list = screen.findViewById(R.id.card_list_recycler_view);
            RecyclerView.Adapter adapter = list.getAdapter();
            assertEquals(holders.length, adapter.getItemCount());
            for (int i = 0; i < holders.length; i++) {
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(holders[i] + "ViewHolder", holder.getClass().getSimpleName());
            }
        } finally {
            server.stop();
        }
    }
}
