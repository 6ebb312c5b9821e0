/*
 * Opens the team statistics screen for a team id against the local server and waits for a
 * clickable player row to appear. It checks the row's label and value cells, then taps the row.
 * The tap must record a start of the player screen carrying that player's id. The base config is
 * initialised in setup, before the activity is built.
 */
package com.belravel.nba.mobile.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.ui.tablet.StatsGroupStatRow;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeamStatisticsActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        BaseConfig.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The team's statistics feed shows a row per player; a row without a link opens his page. */
    @Test
    public void showsPlayersAndOpensPlayerPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamStatisticsActivity.class)
                .putExtra(TeamStatisticsActivity.EXTRA_TEAM_ID, "t1");
        TeamStatisticsActivity activity = Robolectric.buildActivity(TeamStatisticsActivity.class, intent).setup().get();

        StatsGroupStatRow row = null;
        // Up to 300 rounds of 20 ms, about six seconds. Each round idles the main looper so the
        // loaded feed is bound, then searches the whole window again, since rows are built after
        // setup.
        for (int i = 0; i < 300 && row == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            row = findPlayerRow(activity.getWindow().getDecorView());
        }
        assertNotNull(row);
        // Child 0 is the label cell and child 1 the value; both texts come from the fixture feed.
        assertEquals("#1 Hugo Keeper GK", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("30", ((TextView) row.getChildAt(1)).getText().toString());

        row.performClick();
        // The start is recorded, not performed, so its target and extras are read from the intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p1", started.getStringExtra(PlayerActivity.EXTRA_PLAYER_ID));
    }

    /**
     * Depth-first search from the given view, returning the first StatsGroupStatRow that has a
     * click listener. Rows without one are passed over, so the result is a row that can be tapped,
     * or null if none exists yet.
     */
    private static StatsGroupStatRow findPlayerRow(View view) {
        if (view instanceof StatsGroupStatRow && view.hasOnClickListeners()) return (StatsGroupStatRow) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                StatsGroupStatRow found = findPlayerRow(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
