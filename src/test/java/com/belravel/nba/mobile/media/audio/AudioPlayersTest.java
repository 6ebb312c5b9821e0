/*
 * Robolectric tests of audio playback: the redesigned audio player, hosted in the media screen and
 * in its own screen, the watch or listen popup, and the menu's radio button. Before each test a
 * LocalServer is started and Picasso is installed. The dock's source list path is cleared, and
 * ShadowMediaPlayer is given a 10-minute clip for the podcast URL so the player can prepare and
 * play it. After each test the server is stopped and both docked players are hidden. The app-wide
 * player YCAudioPlayer.INSTANCE, the dock flags and the Kaltura radio fields are statics that
 * outlive each test, which is why setUp, tearDown and audioItemPlaysInTheRedesignedPlayer reset or
 * release them. podPlaying is the poll condition for a playing player.
 */
package com.belravel.nba.mobile.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.SSOLandingActivity;
import com.belravel.nba.mobile.bracket.BracketActivity;
import com.belravel.nba.mobile.kaltura.KalturaActivity;
import com.belravel.lfp.LfpTestSupport;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.audio.redesignaudio.manager.YCAudioPlayer;
import com.belravel.nba.mobile.media.audio.redesignaudio.view.RedesignAudioActivity;
import com.belravel.nba.mobile.media.audio.redesignaudio.view.RedesignAudioPlayerFragment;
import com.belravel.nba.mobile.media.dockedplayer.DockedMediaPlayer;
import com.belravel.nba.mobile.radio.WatchListenPopupActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.video.ima.ImaVideoAutoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import localserver.LocalServer;
import uk.co.spurs.official.AppStart;
import uk.co.spurs.official.R;

/** The redesigned audio player (in the media player screen and on its own), the watch/listen popup and the menu's radio. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayersTest {
    /**
     * The podcast's address on the LocalServer; the shadow media player is told about this same
     * address in setUp.
     */
    private static final String POD = "http://localhost:8089/belravel/radio/pod.mp3";
    private LocalServer server;

    /**
     * Runs before each test, so every test starts with a fresh server, a cleared dock source and
     * registered media info.
     */
    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        // The app gets Picasso from the library's own provider, which this host does not start.
        try {
            // setSingletonInstance throws IllegalStateException once a singleton exists, so only
            // the first test in the JVM installs one.
            com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException alreadySet) {
            // set by an earlier test
        }
        // A fresh app has handed no item to the dock yet (the other tests' IMA screen sets its list path).
        DockedMediaPlayer.sourceListPath = null;
        // MediaInfo(600_000, 0) is a 600,000 ms (10-minute) clip with no preparation delay, so
        // preparing completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(POD), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // The same clip is registered for the context-and-Uri form of the data source too, so
        // playback works whichever form the player sets.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(POD)),
                new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
        // The docked player's flags are the app's statics: no later screen shows this test's dock.
        DockedMediaPlayer.INSTANCE.showAudioDockedPlayer(false);
        DockedMediaPlayer.INSTANCE.showDiceDockedPlayer(false);
    }

    @Test
    public void audioItemPlaysInTheRedesignedPlayer() throws Exception {
        // The item is built from no feed node and only its type, id and title are set; the player
        // fetches the rest by id.
        MediaItem item = new MediaItem(null);
        item.type = MediaItem.Type.AUDIO;
        item.id = "au1";
        item.title = "Matchday podcast";
        Intent intent = MediaActivity.getIntentToPlayMediaItem(RuntimeEnvironment.getApplication(), item, null);
        // For an audio item, the intent from getIntentToPlayMediaItem opens
        // ImaVideoAutoPlayerActivity, whose video container must hold the redesigned audio
        // fragment.
        ActivityController<ImaVideoAutoPlayerActivity> screen = Robolectric.buildActivity(ImaVideoAutoPlayerActivity.class, intent).setup();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentById(R.id.video_container) instanceof RedesignAudioPlayerFragment);

        // Playback starts asynchronously after the item is fetched, so the test polls the app-wide
        // player.
        LfpTestSupport.waitFor(AudioPlayersTest::podPlaying);
        assertEquals("au1", YCAudioPlayer.INSTANCE.getAudioMediaItem().getValue().id);
        // The item's details are requested from the server by id, at /belravel/media/item/au1.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/belravel/media/item/au1")));
        // Left, the screen's player stops observing the app's audio player, which later tests use.
        screen.pause().stop().destroy();
    }

    @Test
    public void audioScreenPlaysAndMinimizesToTheDockOfTheNextMenuScreen() throws Exception {
        // The launcher activity serves as the context for the intent and URL below.
        Activity home = AppStart.launchLauncher();
        Intent intent = new Intent(home, RedesignAudioActivity.class).putExtra(RedesignAudioActivity.MEDIA_ID, "au1")
                .putExtra(RedesignAudioActivity.ANALYTICS_MAJOR, "CLUB_RADIO");
        RedesignAudioActivity activity = Robolectric.buildActivity(RedesignAudioActivity.class, intent).setup().get();
        // This screen plays the podcast through the same app-wide player that podPlaying checks.
        LfpTestSupport.waitFor(AudioPlayersTest::podPlaying);
        // The play is reported under the analytics major that the screen was opened with.
        LfpTestSupport.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/belravel/analytics/event")
                && r.query.contains("type_major=POD_IMP") && r.query.contains("res_major=CLUB_RADIO")));

        // Minimizing finishes the audio screen; the item keeps playing in the docked player.
        activity.findViewById(R.id.minimizeButton).performClick();
        assertTrue(activity.isFinishing());
        Intent link = YCUrlResolver.get().resolveUrl("yc://feature/MEDIA?path=media/latest.xml", home, URLResolver.LaunchType.DO_NOT_LAUNCH);
        MediaActivity menu = Robolectric.buildActivity(MediaActivity.class, link).setup().get();
        // The next menu screen's dock must show the title of the item that was playing.
        ViewGroup dock = menu.findViewById(R.id.yinz_menu_activity_docked_player);
        assertEquals("Matchday podcast", ((TextView) dock.findViewById(R.id.audio_item_title)).getText().toString());
    }

    @Test
    public void watchListenPopupListsItsChoicesAndOpensOne() throws Exception {
        // The popup loads its choices from the given feed path on the LocalServer.
        Intent intent = WatchListenPopupActivity.buildIntent(RuntimeEnvironment.getApplication(), "media/watchlisten.xml");
        WatchListenPopupActivity popup = Robolectric.buildActivity(WatchListenPopupActivity.class, intent).setup().get();
        ViewGroup items = popup.findViewById(R.id.watch_listen_items_container);
        // The choices appear only after the feed loads, so the test polls until there is one.
        LfpTestSupport.waitFor(() -> items.getChildCount() == 1);
        assertEquals("Watch or listen", ((TextView) popup.findViewById(R.id.watch_listen_header)).getText().toString());

        items.getChildAt(0).performClick();
        // Clicking a choice starts MediaActivity; the intent is recorded on the popup's shadow.
        Intent started = shadowOf(popup).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void menuRadioButtonStartsAndStopsTheStreamAndExclusiveStreamsNeedASignIn() throws Exception {
        // BracketActivity is used only as a menu screen that carries the radio button.
        BracketActivity menu = Robolectric.buildActivity(BracketActivity.class).setup().get();
        ImageButton radio = menu.findViewById(R.id.yinz_menu_activity_radio_button);
        // The radio button is hidden until it becomes visible, so the test polls for it.
        LfpTestSupport.waitFor(() -> radio.getVisibility() == View.VISIBLE);

        radio.performClick();
        // The player is started from the application context, so the intent is read from the
        // application's shadow, not the menu's.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KalturaActivity.class.getName(), started.getComponent().getClassName());
        // The recorded intent is built into a real KalturaActivity, and the main looper is idled
        // so the radio stream is set up.
        Robolectric.buildActivity(KalturaActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The radio player (buildIntent hands the player no entry of the stream).
        assertTrue(KalturaActivity.isRadioStreamRunning && KalturaActivity.mPlayerViewRadio.getConfig().isAutoPlay());

        // A second click while the stream runs stops it and clears the static player.
        radio.performClick();
        assertFalse(KalturaActivity.isRadioStreamRunning);
        assertNull(KalturaActivity.mPlayerViewRadio);

        // The exclusive="true" attribute marks this stream as members-only.
        Stream exclusive = new Stream(NodeFactory.nodeFromString("<Radio exclusive=\"true\"><Title>Members radio</Title></Radio>"));
        YinzMenuActivity.mKalturaListener.setKalturaRadioStream(exclusive);
        // Handing the listener an exclusive stream while signed out starts the sign-in landing
        // screen instead of the player.
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Signed out: the sign-in landing page, not the player.
        assertEquals(SSOLandingActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Reads the app-wide player, which is null until a player has been created, so the null check
     * must come first.
     */
    private static boolean podPlaying() {
        MediaPlayer player = YCAudioPlayer.INSTANCE.getAudioMediaPlayer().getValue();
        return player != null && player.isPlaying();
    }
}
