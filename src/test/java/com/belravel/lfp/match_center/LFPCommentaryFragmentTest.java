/*
 * Hosts LFPCommentaryFragment on a plain Application, without starting the app's providers, and
 * reads its list and its unavailable text from the local server's commentary feed. Game G100's
 * feed holds two events and the test checks the first row's minute and text after forcing a
 * layout; game G200's feed produces the unavailable message instead of rows.
 */
package com.belravel.lfp.match_center;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.lfp.LfpTestSupport;
import com.belravel.lfp.match_center.fragments.LFPCommentaryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import localserver.LocalServer;
import uk.co.spurs.official.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The match centre's commentary tab, on the local server's commentary feed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LFPCommentaryFragmentTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be up before the fragment is hosted, because the fragment requests its
        // feed as soon as it is created.
        server = LocalServer.start(new File("src/test/resources/server"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsEveryCommentaryEvent() throws Exception {
        // newInstance returns a more general type, so the result is cast to reach the concrete
        // fragment.
        LFPCommentaryFragment fragment = (LFPCommentaryFragment) LFPCommentaryFragment.newInstance("G100");
        LfpTestSupport.host(fragment);
        final RecyclerView list = fragment.getView().findViewById(R.id.commentary_list);
        // Two rows are expected from the G100 commentary feed.
        LfpTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);

        list.measure(0, 0);
        // Forcing a layout binds the rows, so findViewByPosition(0) returns the first event's
        // view.
        list.layout(0, 0, 1000, 2000);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("12'", ((TextView) first.findViewById(R.id.lfp_commentary_minute)).getText().toString());
        assertEquals("Striker Nine heads in from the corner.",
                ((TextView) first.findViewById(R.id.lfp_commentary_text)).getText().toString());
        // Confirms the game id from newInstance ended up in the feed path.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/belravel/lfp/commentary/G100")));
    }

    @Test
    public void anEmptyFeedShowsItsUnavailableText() throws Exception {
        LFPCommentaryFragment fragment = (LFPCommentaryFragment) LFPCommentaryFragment.newInstance("G200");
        LfpTestSupport.host(fragment);
        final TextView unavailable = fragment.getView().findViewById(R.id.commentary_unavailable);
        // The text is only made visible once the empty feed has been handled, so visibility is
        // what the test waits on.
        LfpTestSupport.waitFor(() -> unavailable.getVisibility() == View.VISIBLE);
        assertEquals("Commentary starts at kick-off", unavailable.getText().toString());
    }
}
