/*
 * Resolves the PLAYER link for P9 into an intent and builds LFPPlayerActivity from it against the
 * local server. The tabs come from the player feed, so the test first waits for the two tabs, then
 * checks that the P9 request was made and that the second tab is titled Stats. The bio tab's
 * fields are filled after the player data arrives, so the name is waited on before the number,
 * biography text and position are read.
 */
package com.belravel.lfp.match_center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.LfpTestSupport;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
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

/** The player screen, reached by the PLAYER link FaApplication registers: its tabs and bio. */
@RunWith(RobolectricTestRunner.class)
public class LFPPlayerActivityTest {
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The server starts before the activity, so the player request made during setup is
        // answered.
        server = LocalServer.start(new File("src/test/resources/server"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void playerLinkShowsTheBioTab() throws Exception {
        Intent intent = YCUrlResolver.get().resolveUrl("yc://feature/PLAYER?id=P9",
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        // The activity class is named directly and the resolved intent only supplies the player id
        // and extras.
        LFPPlayerActivity activity = Robolectric.buildActivity(LFPPlayerActivity.class, intent).setup().get();
        final ViewPager pager = activity.findViewById(R.id.tab_segmented_view_pager);
        // Two tabs appear only after the player feed has been read, which is why the request check
        // below can be a plain assertion.
        LfpTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/belravel/lfp/player/P9")));

        assertEquals("Stats", pager.getAdapter().getPageTitle(1));
        // The view is read once, straight after instantiateItem and without finishUpdate, so the
        // bio fragment must already have its view when this runs or the wait below fails with a
        // NullPointerException.
        View bio = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        // The bio fields are set after the player feed is parsed, so the name is waited on and the
        // other fields are then read directly.
        LfpTestSupport.waitFor(() -> "Striker Nine".equals(((TextView) bio.findViewById(R.id.lfp_player_details_full_name)).getText().toString()));
        assertEquals("9", ((TextView) bio.findViewById(R.id.lfp_player_details_number)).getText().toString());
        assertTrue(((TextView) bio.findViewById(R.id.lfp_player_biography_text)).getText().toString().contains("academy"));
        assertEquals("Forward", ((TextView) bio.findViewById(R.id.lfp_player_card_bio_value)).getText().toString());
    }
}
