/*
 * Drives ImaVideoAutoPlayerActivity under Robolectric against a LocalServer that serves the files
 * in src/test/resources/server, then checks the requests it records and the views and player
 * states that result. Each test builds activities from intents, either from diceIntent or from a
 * resolved link through playFromTheVideoLink. It then polls with waitFor, which advances the main
 * looper in 10 ms steps until a condition holds or 60 seconds of wall time pass. setUp starts the
 * server and tearDown stops it. tearDown also clears the DockedMediaPlayer flags, because that
 * object is shared by every test in the process.
 */
package com.belravel.nba.mobile.video.ima;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alletec.doris.ui.ExoDorisPlayerView;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.bracket.BracketActivity;
import com.belravel.nba.mobile.home.CardsTabsActivity;
import com.belravel.nba.mobile.home.recycler.MediaRecyclerViewAdapter;
import com.belravel.nba.mobile.home.recycler.inlinevideoplayer.DiceInlineVideoPlayer;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.dockedplayer.DockedMediaPlayer;
import com.belravel.nba.mobile.media.list.MediaRow;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.video.dice.DicePlayerFragment;
import com.google.android.exoplayer2.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import uk.co.spurs.official.AppStart;
import uk.co.spurs.official.R;

/** The video screen that media items open: a DICE video plays in the doris player, then in the docked player. */
@RunWith(RobolectricTestRunner.class)
public class ImaVideoAutoPlayerActivityTest {
    /**
     * Started fresh in setUp before each test; the tests read its requests() list to check which
     * calls the screens made.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        // The app gets Picasso from the library's own provider, which this host does not start.
        try {
            com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier test
        }
    }

    @After
    public void tearDown() {
        // Stopped before the docked flags are reset; setUp starts a new server for each test, so
        // no server outlives its test.
        server.stop();
        // The docked player's flags are the app's statics: no later screen shows this test's dock.
        DockedMediaPlayer.INSTANCE.showAudioDockedPlayer(false);
        DockedMediaPlayer.INSTANCE.showDiceDockedPlayer(false);
    }

    /**
     * Plays item v77 full screen, then minimizes it. It checks that a newly built
     * BracketActivity's dock shows the same title, reaches STATE_READY and sends at least one more
     * heartbeat than had been counted when minimizing. Closing the dock then empties it and clears
     * showDiceDockedPlayer.
     */
    @Test
    public void diceVideoPlaysThroughTheDorisPlayer() throws Exception {
        ImaVideoAutoPlayerActivity activity = Robolectric.buildActivity(ImaVideoAutoPlayerActivity.class, diceIntent()).setup().get();

        // The screen places its player fragment in video_container; for a VIDEO item of type
        // ENDEAVOR this test expects a DicePlayerFragment there.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.video_container);
        assertTrue(fragment instanceof DicePlayerFragment);
        ExoDorisPlayerView playerView = fragment.getView().findViewById(R.id.player);
        // Waits for both the ready state and a first heartbeat, so the uri check below runs on a
        // stream that has started.
        waitFor(() -> playerView.getPlayer().getPlaybackState() == Player.STATE_READY
                && server.requests().stream().anyMatch(r -> r.path.equals("/video/dice/heartbeat")));
        // The played address is a server url, not the item's own url "dice", so it comes from what
        // the screen fetched.
        assertEquals("http://localhost:8089/video/stream/manifest.mpd",
                playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());

        // Minimized, the video goes on in the docked player of the next menu screen, which fetches
        // its own token and url and sends heartbeats.
        activity.findViewById(R.id.minimizeButton).performClick();
        // Minimizing finishes the full-screen activity; the dock checks below run on a
        // BracketActivity built afterwards.
        assertTrue(activity.isFinishing());
        // Taken before the dock exists, so heartbeats() > beats below means the dock sent its own:
        // for example, 1 before and 2 after.
        long beats = heartbeats();
        BracketActivity menu = Robolectric.buildActivity(BracketActivity.class).setup().get();
        ViewGroup dock = menu.findViewById(R.id.yinz_menu_activity_docked_player);
        assertEquals("Goal of the month", ((TextView) dock.findViewById(R.id.video_item_title)).getText().toString());
        // Polls the docked player's own ExoPlayer rather than playerView, whose activity is
        // finishing.
        waitFor(() -> DockedMediaPlayer.INSTANCE.getDorisPlayer().getSimpleExoPlayer().getPlaybackState() == Player.STATE_READY
                && heartbeats() > beats);

        // Closing removes every child of the dock container and clears the shared flag that
        // tearDown would otherwise reset.
        dock.findViewById(R.id.close_button).performClick();
        assertEquals(0, dock.getChildCount());
        assertFalse(DockedMediaPlayer.INSTANCE.showDiceDockedPlayer());
    }

    /**
     * Has no assertions; it passes when running the work queued on the main looper after the
     * release throws nothing.
     */
    @Test
    public void diceTickQueuedAsThePlayerIsReleasedIsDropped() throws Exception {
        ImaVideoAutoPlayerActivity activity = Robolectric.buildActivity(ImaVideoAutoPlayerActivity.class, diceIntent()).setup().get();
        DicePlayerFragment fragment = (DicePlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.video_container);
        ExoDorisPlayerView playerView = fragment.getView().findViewById(R.id.player);
        waitFor(() -> playerView.getPlayer().getPlaybackState() == Player.STATE_READY);
        // The tick thread queues its first tick after 10 s; the player is released before it runs.
        Thread.sleep(10_500);
        // The release runs on the test thread while the tick waits in the main looper's queue.
        fragment.stopVideoPlayBackAndReleaseResources(false);
        // Runs the tick queued before the release; an exception thrown there fails the test.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The activity is created and destroyed before any IO work runs, so every answer arrives on a
     * destroyed screen. Any exception that those late answers raise is caught by the replaced
     * uncaught handler, and the test requires that none arrived.
     */
    @Test
    public void diceRequestsAnsweredAfterTheScreenClosedTouchNothing() throws Exception {
        // The token, access and url requests run only when the test lets them: after the screen has gone.
        TestScheduler io = new TestScheduler();
        // Every io() scheduler request now returns this one TestScheduler; RxJavaHooks.reset in
        // the finally block undoes this for later tests.
        RxJavaHooks.setOnIOScheduler(s -> io);
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler main = Thread.currentThread().getUncaughtExceptionHandler();
        // Records in crash[0] any exception handed to this thread's uncaught handler, instead of
        // letting it end the run.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            // Started, not shown: the cast stand-in cannot remove the cast button's listener from a window.
            Robolectric.buildActivity(ImaVideoAutoPlayerActivity.class, diceIntent()).create().start().stop().destroy();
            // Three rounds allow for requests that start only after an earlier one's result is
            // delivered: triggerActions runs what is due on IO, and the idle that follows runs
            // what those results posted to the main looper.
            for (int i = 0; i < 3; i++) {
                io.triggerActions();
                ShadowLooper.idleMainLooper();
            }
        } finally {
            // Restored in finally, so a failing step cannot leave the hook or the handler in place
            // for the next test.
            RxJavaHooks.reset();
            Thread.currentThread().setUncaughtExceptionHandler(main);
        }
        // Checked after the handler is restored, so this failure is reported like any other.
        assertNull(crash[0]);
    }

    /**
     * Opens item v77 from the video list and waits for the up-next list to bind its second video.
     * It then waits until the player has moved on to the ?v=78 manifest and is ready, checks that
     * the title view follows, and after pausing needs two heartbeats that name video 78.
     */
    @Test
    public void diceVideoPlayedToItsEndPlaysTheNextItemOfItsUpNextList() throws Exception {
        ImaVideoAutoPlayerActivity activity = playFromTheVideoLink("v77");
        // The feed request that the video list's link leads to.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/belravel/media/video/filter/media-type/V")));
        // The up-next rows (header, then the feed's videos) bind in their card layout.
        RecyclerView upNext = activity.findViewById(R.id.upNextRv);
        // With the header at 0 and the first video at 1, position 2 is the second video; a
        // non-null holder means that row is laid out.
        waitFor(() -> upNext.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Second half highlights", ((TextView) upNext.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.media_card_title)).getText().toString());

        // The two-second video ends and the next item of the list plays.
        ExoDorisPlayerView playerView = activity.getSupportFragmentManager().findFragmentById(R.id.video_container)
                .getView().findViewById(R.id.player);
        // getCurrentMediaItem() can be null while nothing is loaded, hence the check before
        // reading its uri.
        waitFor(() -> playerView.getPlayer().getCurrentMediaItem() != null
                && "http://localhost:8089/video/stream/manifest.mpd?v=78".equals(playerView.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString())
                && playerView.getPlayer().getPlaybackState() == Player.STATE_READY);
        // The title view follows the item now playing, not the one that was opened.
        assertEquals("Second half highlights", ((TextView) activity.findViewById(R.id.video_playing_title)).getText().toString());
        // Paused there (the video is two seconds long), its heartbeats go on: one at once, the next
        // after the interval the server gave (30 s).
        playerView.getPlayer().pause();
        // Only heartbeats naming video 78 count, so the earlier ones for 77 are ignored. waitFor
        // moves the looper clock 10 ms per round and sleeps 5 ms, so 30 s of looper time takes
        // 3000 rounds and at least 15 s of real time, inside its 60 s limit.
        waitFor(() -> server.requests().stream().filter(r -> r.path.equals("/video/dice/heartbeat")
                && r.body.contains("\"video\":\"78\"")).count() >= 2);
    }

    /**
     * For item v79 the screen is expected to finish itself and start CardsTabsActivity. Built from
     * that intent, the cards screen requests the VideoLockoutCards path and reports LOCKOUT as its
     * analytics major string.
     */
    @Test
    public void refusedDiceVideoOpensTheLockoutCards() throws Exception {
        ImaVideoAutoPlayerActivity activity = playFromTheVideoLink("v79");
        // Finishing comes first; only then is the started intent read, since
        // getNextStartedActivity returns null while nothing has been started.
        waitFor(activity::isFinishing);
        // Robolectric records started activities instead of launching them, so the test builds the
        // next screen itself from the recorded intent.
        Intent lockout = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardsTabsActivity.class.getName(), lockout.getComponent().getClassName());
        CardsTabsActivity cards = Robolectric.buildActivity(CardsTabsActivity.class, lockout).setup().get();
        waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/belravel/cards/Card/VideoLockoutCards")));
        assertEquals("LOCKOUT", cards.getAnalyticsMajorString());
    }

    /**
     * Taps the first card's image and checks that the spinner and full-screen toggle end up in the
     * inline player container and switch visibility as the video loads and then plays. Tapping the
     * second card leads to a CardsTabsActivity reporting LOCKOUT. The shared DiceInlineVideoPlayer
     * is released at the end.
     */
    @Test
    public void inlineDiceCardPlaysInItsCardAndARefusedOneOpensTheLockoutCards() throws Exception {
        // With DO_NOT_LAUNCH, resolveUrl returns the intent instead of starting it; the launcher
        // activity is its context.
        Intent link = YCUrlResolver.get().resolveUrl("yc://feature/CARDS?path=inlinedice",
                AppStart.launchLauncher(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        CardsTabsActivity screen = Robolectric.buildActivity(CardsTabsActivity.class, link).setup().get();
        waitFor(() -> screen.findViewById(R.id.card_list_recycler_view) != null
                && ((RecyclerView) screen.findViewById(R.id.card_list_recycler_view)).findViewHolderForAdapterPosition(0) != null);
        // The launcher's and the screen's loads end first: a card of theirs bound later would stop the inline player.
        AppStart.settle();
        RecyclerView list = screen.findViewById(R.id.card_list_recycler_view);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        View spinner = card.findViewById(R.id.video_spinner_frame), toggle = card.findViewById(R.id.card_media_full_screen_toggle);
        assertEquals(View.GONE, spinner.getVisibility()); // untapped: neither shows
        assertEquals(View.GONE, toggle.getVisibility());
        card.findViewById(R.id.card_media_image).performClick();
        ViewGroup container = card.findViewById(R.id.card_media_inline_video_player_container);
        // The tap makes the player view the container's first child; the cast fails the test if
        // something else is there.
        ExoDorisPlayerView player = (ExoDorisPlayerView) container.getChildAt(0);
        // After the tap, both views hang from the player container.
        assertSame(container, spinner.getParent());
        assertSame(container, toggle.getParent());
        assertEquals(View.VISIBLE, spinner.getVisibility()); // loading
        waitFor(() -> player.getPlayer().getPlaybackState() == Player.STATE_READY);
        assertEquals(View.VISIBLE, toggle.getVisibility()); // playing
        assertEquals(View.GONE, spinner.getVisibility());

        // Scrolls so the second card gets bound; findViewHolderForAdapterPosition returns null for
        // rows that are not laid out.
        list.scrollToPosition(1);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.card_media_image).performClick();
        // The screens this menu screen started (a first start's onboarding), up to the lockout cards.
        Intent[] lockout = new Intent[1];
        // Takes one started intent per round and skips any that is not CardsTabsActivity. lockout
        // is an array so that the lambda can write to it.
        waitFor(() -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(CardsTabsActivity.class.getName())) lockout[0] = next;
            return lockout[0] != null;
        });
        assertEquals("LOCKOUT", Robolectric.buildActivity(CardsTabsActivity.class, lockout[0]).setup().get().getAnalyticsMajorString());
        // DiceInlineVideoPlayer is a shared object, so its player is released here rather than
        // left for the next test.
        DiceInlineVideoPlayer.INSTANCE.stopVideoPlayBackAndReleaseResources(false);
    }

    /**
     * Builds the intent that MediaActivity gives for playing one item; the title set here is the
     * one the dock later shows.
     */
    private static Intent diceIntent() {
        MediaItem item = new MediaItem(null);
        item.type = MediaItem.Type.VIDEO;
        item.video_type = MediaItem.VideoType.ENDEAVOR;
        item.video_id = "77";
        item.id = "v77";
        item.title = "Goal of the month";
        item.url = "dice";
        return MediaActivity.getIntentToPlayMediaItem(RuntimeEnvironment.getApplication(), item, null);
    }

    /** From the launcher, the video list's link, and the row of the item tapped: its player screen. */
    private ImaVideoAutoPlayerActivity playFromTheVideoLink(String id) throws Exception {
        // The link is resolved with the launcher activity as context, and the MediaActivity is
        // built from the returned intent.
        Activity home = AppStart.launchLauncher();
        Intent link = YCUrlResolver.get().resolveUrl("yc://feature/MEDIA?path=media/video/filter/media-type/V&title=Video",
                home, URLResolver.LaunchType.DO_NOT_LAUNCH);
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, link).setup().get();
        RecyclerView list = media.findViewById(R.id.media_list);
        // row() is recomputed each round because the adapter can be set or refilled while loading;
        // both -1 and an unbound holder keep the wait going.
        waitFor(() -> row(list, id) >= 0 && list.findViewHolderForAdapterPosition(row(list, id)) != null);
        list.findViewHolderForAdapterPosition(row(list, id)).itemView.performClick();
        // The row's tap only records its intent; the player screen is built from that intent on
        // the next line.
        Intent started = shadowOf(media).getNextStartedActivity();
        return Robolectric.buildActivity(ImaVideoAutoPlayerActivity.class, started).setup().get();
    }

    /**
     * Walks the adapter's rows in order and returns the first index whose MediaRow item has this
     * id. Rows with no item are skipped, and the result is -1 when there is no adapter or no
     * match.
     */
    private static int row(RecyclerView list, String id) {
        if (list.getAdapter() == null) {
            return -1;
        }
        List<Object> rows = ((MediaRecyclerViewAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < rows.size(); i++) {
            MediaRow row = (MediaRow) rows.get(i);
            if (row.item != null && id.equals(row.item.id)) {
                return i;
            }
        }
        return -1;
    }

    /** Runs the main looper with its clock moving (the player's work is timed) until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall time; the looper's clock moves 10 ms per round, however much real
        // time that round takes.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Advancing the looper clock runs delayed posts as they fall due, without waiting in
            // real time. The 5 ms sleep gives other threads, such as the player's and the
            // server's, time to progress.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /**
     * Counts every heartbeat recorded so far, across all the screens of the test.
     */
    private long heartbeats() {
        return server.requests().stream().filter(r -> r.path.equals("/video/dice/heartbeat")).count();
    }
}
