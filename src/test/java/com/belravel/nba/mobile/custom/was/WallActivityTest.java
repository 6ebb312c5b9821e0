/*
 * Opens the wall screen on a fixture game and checks what it shows once the feed arrives. The
 * first test reads the total and the opponent header, checks that the game header is shown and the
 * season list hidden, and counts visible assist icons across the rows of the assist frame. The
 * second checks that calling populate again on a built wall leaves the row count unchanged. Both
 * tests poll the main looper until the view they read is no longer empty.
 */
package com.belravel.nba.mobile.custom.was;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.util.config.BaseConfig;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import uk.co.spurs.official.R;

@RunWith(RobolectricTestRunner.class)
public class WallActivityTest {

    @Test
    public void aFinishedGameShowsItsTotalsAndOneIconPerAssist() throws Exception {
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            BaseConfig.init(RuntimeEnvironment.getApplication());
            WallActivity activity = Robolectric.buildActivity(WallActivity.class).setup().get();
            TextView total = activity.findViewById(R.id.wall_activity_total);
            // At most 200 rounds of 50 ms, about ten seconds; an empty total text means the feed
            // has not been applied yet.
            for (int i = 0; i < 200 && total.getText().length() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("34", total.getText().toString());
            assertEquals("Hawks", ((TextView) activity.findViewById(R.id.wall_header_opponent)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.wall_header_game).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.wall_season_list).getVisibility());
            LinearLayout frame = activity.findViewById(R.id.wall_assist_frame);
            // Rows may hold hidden icon slots, so only visible children count toward the three
            // assists.
            int icons = 0;
            for (int r = 0; r < frame.getChildCount(); r++) {
                LinearLayout row = (LinearLayout) frame.getChildAt(r);
                for (int c = 0; c < row.getChildCount(); c++) {
                    if (row.getChildAt(c).getVisibility() == View.VISIBLE) icons++;
                }
            }
            assertEquals(3, icons);
            // The season list is hidden, yet its adapter still holds two entries.
            assertEquals(2, ((ListView) activity.findViewById(R.id.wall_season_list)).getAdapter().getCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anUpdateOfTheGameBuildsTheWallOnce() throws Exception {
        LocalServer server = LocalServer.start(new File("src/test/resources/server"));
        try {
            BaseConfig.init(RuntimeEnvironment.getApplication());
            WallActivity activity = Robolectric.buildActivity(WallActivity.class).setup().get();
            LinearLayout frame = activity.findViewById(R.id.wall_assist_frame);
            for (int i = 0; i < 200 && frame.getChildCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Read before populate, so a second build that appended rows instead of replacing them
            // would show up as a larger count.
            int rows = frame.getChildCount();
            activity.populate();
            assertEquals(1, rows);
            assertEquals(rows, frame.getChildCount());
        } finally {
            server.stop();
        }
    }
}
