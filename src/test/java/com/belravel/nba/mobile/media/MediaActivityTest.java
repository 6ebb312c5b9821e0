package com.belravel.nba.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.LfpTestSupport;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;
import com.belravel.nba.mobile.media.list.MediaRow;
import com.belravel.nba.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nba.mobile.media.photos.RedesignPhotoThumbsActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.video.dice.DicePlayerFragment;
import com.belravel.nba.mobile.video.ima.ImaVideoAutoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import localserver.LocalServer;
import uk.co.spurs.official.AppStart;
import uk.co.spurs.official.R;

/** The media screen, reached by a MEDIA link: its feed's list and its filter tabs. */
@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {
    /**
     * Created fresh in setUp for every test and stopped in tearDown, so each test's request log
     * holds only its own requests.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * What a filter tab shows. The app is an FA app: when the inline ads arrive its lists lose
     * their group headers (MediaActivity.populateInlineAds), so the News tab holds only the news
     * item (too short for the ad at index 2) while "All" keeps four rows, the ad in the header's
     * place. A gallery row opens the gallery screen.
     */
    @Test
    public void filterTabsShowTheirTypeAndAGalleryOpens() throws Exception {
        Intent intent = YCUrlResolver.get().resolveUrl("yc://feature/MEDIA?path=media/latest.xml&title=Media",
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.media_list);
        // Waiting on the whole row string rather than a count means the inline ad has arrived and
        // the header has been replaced; any earlier state of the list does not match.
        LfpTestSupport.waitFor(() -> rows(list).equals("ITEM:Spurs sign new striker,ITEM:Highlights,INLINE_AD:,ITEM:Matchday gallery"));

        // Exact path equality, so the request must be for the link's path under /belravel and
        // nothing longer.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/belravel/media/latest.xml")));
        ViewGroup tabs = activity.findViewById(R.id.media_filter_button_frame);
        // Four filter tabs; the rows they leave show that child 1 filters to news and child 3 to
        // galleries.
        assertEquals(4, tabs.getChildCount());
        // No wait follows the click, so the filter is expected to replace the rows at once from
        // the loaded feed.
        tabs.getChildAt(1).performClick();
        assertEquals("ITEM:Spurs sign new striker", rows(list));
        tabs.getChildAt(3).performClick();
        assertEquals("ITEM:Matchday gallery", rows(list));

        // After the gallery filter, position 0 is the only row; the casts rely on the adapter
        // being a MediaRecyclerViewAdapter that holds MediaRow items.
        MediaRow gallery = (MediaRow) ((MediaRecyclerViewAdapter) list.getAdapter()).getItems().get(0);
        // Called directly instead of clicking the row; the shadow below records the Intent without
        // starting the gallery screen.
        MediaActivity.playMediaItem(activity, gallery.item, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedesignPhotoThumbsActivity.class.getName(), started.getComponent().getClassName());
        // g1 must be carried from the gallery item in the feed into the started screen's
        // gallery-id extra.
        assertEquals("g1", started.getStringExtra(PhotoThumbsActivity.EXTRA_GALLERY_ID));
    }

    @Test
    public void liveMediaLinkWithIncludeLiveMediaShowsTheMediaLiveSwitch() {
        // The launcher is started first and serves as the context for resolving the LIVE_MEDIA
        // link.
        Activity home = AppStart.launchLauncher();
        Intent intent = YCUrlResolver.get().resolveUrl("yc://feature/LIVE_MEDIA?title=Live&IncludeLiveMedia=true",
                home, URLResolver.LaunchType.DO_NOT_LAUNCH);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        // The right segment is the live one: a link with IncludeLiveMedia=true must show it and
        // open with it selected, leaving the left segment unselected.
        View live = activity.findViewById(R.id.media_titlebar_seg_r);
        assertEquals(View.VISIBLE, live.getVisibility());
        assertTrue(live.isSelected());
        assertFalse(activity.findViewById(R.id.media_titlebar_seg_l).isSelected());
    }

    /** A DICE video row opens the player screen on the DICE player; the host's cast framework finds no device. */
    @Test
    public void aDiceRowOpensItsPlayer() throws Exception {
        Intent intent = YCUrlResolver.get().resolveUrl("yc://feature/MEDIA?path=media/dice.xml&title=Media",
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.media_list);
        // Also waits for a child view, because performClick needs a row that has been laid out and
        // not just an adapter item.
        LfpTestSupport.waitFor(() -> rows(list).startsWith("ITEM:Goal of the month") && list.getChildCount() > 0);
        list.getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The recorded Intent is built into the player screen so the fragment it places in the
        // video container can be checked.
        ImaVideoAutoPlayerActivity player = Robolectric.buildActivity(ImaVideoAutoPlayerActivity.class, started).setup().get();
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.video_container) instanceof DicePlayerFragment);
    }

    /**
     * Returns an empty string while the adapter is missing, so a wait can poll before loading
     * finishes. Rows are joined with commas, and a row with no item, such as INLINE_AD, gives an
     * empty title.
     */
    private static String rows(RecyclerView list) {
        if (list.getAdapter() == null) {
            return "";
        }
        StringBuilder shown = new StringBuilder();
        for (Object o : ((MediaRecyclerViewAdapter) list.getAdapter()).getItems()) {
            MediaRow row = (MediaRow) o;
            shown.append(shown.length() > 0 ? "," : "").append(row.type).append(':').append(row.item == null ? "" : row.item.title);
        }
        return shown.toString();
    }
}
