package com.belravel.nba.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.LfpTestSupport;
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

/** The media screen, reached by a MEDIA link: its feed's list (a header and one row per item) and its filter tabs. */
@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {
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
    public void mediaLinkShowsTheFeedAndItsTabs() throws Exception {
        Intent intent = YCUrlResolver.get().resolveUrl("yc://feature/MEDIA?path=media/latest.xml&title=Media",
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.media_list);
        LfpTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/belravel/media/latest.xml")));

        ViewGroup tabs = activity.findViewById(R.id.media_filter_button_frame);
        assertEquals(4, tabs.getChildCount());
    }
}
