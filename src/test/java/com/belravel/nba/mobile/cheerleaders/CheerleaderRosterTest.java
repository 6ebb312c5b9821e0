/*
 * Opens the cheerleader roster screen against the local fixture. The test checks that three feed
 * entries become grid items and that the first shows its name. Clicking that item must start an
 * activity whose web url extra is the entry's link. The server is stopped in a finally block, so a
 * failed assertion does not leave it running.
 */
package com.belravel.nba.mobile.cheerleaders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterActivity;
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
public class CheerleaderRosterTest {

    @Test
    public void rosterFromTheFeedShowsEachCheerleaderAndOpensTheirLink() throws Exception {
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            // What the application's start does: the feeds' base url and the url resolver.
            BaseConfig.init(RuntimeEnvironment.getApplication());
            YCUrlResolver.init(null, null);
            CheerleaderRosterActivity activity = Robolectric.buildActivity(CheerleaderRosterActivity.class).setup().get();
            RecyclerView grid = activity.findViewById(R.id.cheerleader_activity_recycler_view);
            // The feed arrives asynchronously, so the loop sleeps and drains the main looper until
            // an adapter is set: at most 100 rounds of 50 ms, about five seconds.
            for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(3, grid.getAdapter().getItemCount());

            // The recycler is measured and laid out by hand so that its item views exist and a
            // holder can be found for position 0.
            grid.measure(0, 0);
            grid.layout(0, 0, 1000, 2000);
            RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
            assertEquals("Amy", ((TextView) first.itemView.findViewById(R.id.cheerleader_name)).getText().toString());
            first.itemView.performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals("http://localhost:8089/belravel/amy.html", next.getStringExtra("Web activity extra url"));
        } finally {
            server.stop();
        }
    }
}
