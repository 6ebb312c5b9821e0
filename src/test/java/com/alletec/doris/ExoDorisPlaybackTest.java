/*
 * Robolectric tests of an ExoDoris player built with ExoDorisBuilder and fed Sources pointing at a
 * LocalServer. One test plays a DASH manifest with English subtitles preferred; the other loads a
 * missing manifest and expects a source error. setUp and tearDown give each test its own player
 * and server. waitFor advances the main looper in small steps until a condition holds, because the
 * player's loading runs on other threads and reports back through that looper.
 */
package com.alletec.doris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alletec.doris.entity.Source;
import com.alletec.doris.entity.SourceBuilder;
import com.alletec.doris.entity.VideoType;
import com.alletec.doris.ui.ExoDorisPlayerView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** A Doris player built and loaded the way the Dice player screens do it, against LocalServer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExoDorisPlaybackTest {
    private LocalServer server;
    private ExoDoris doris;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(new File("src/test/resources/server"));
        // A new player per test, released in tearDown before the server is stopped.
        doris = new ExoDorisBuilder(RuntimeEnvironment.getApplication()).build();
    }

    @After
    public void tearDown() {
        doris.release();
        server.stop();
    }

    @Test
    public void playsDashStreamFromServer() {
        ExoDorisPlayerView playerView = new ExoDorisPlayerView(RuntimeEnvironment.getApplication());
        // Attaches the same SimpleExoPlayer the test later inspects, so the view and the
        // assertions share one instance.
        playerView.setPlayer(doris.getSimpleExoPlayer());
        Source source = new SourceBuilder()
                .setVideoType(VideoType.VOD)
                .setMediaItem(MediaItem.fromUri(LocalServer.url("/video/stream/manifest.mpd")))
                .build();
        // The .mpd extension in the URI is what makes the content type come out as DASH.
        assertEquals(C.TYPE_DASH, source.getContentType());

        // Subtitles are picked through the player's own track selector, as its track list does.
        doris.getTrackSelector().setParameters(
                doris.getTrackSelector().buildUponParameters().setPreferredTextLanguage("en"));
        doris.load(source);
        SimpleExoPlayer player = doris.getSimpleExoPlayer();
        // Waits for two things: the player being ready, and the server having seen the subtitle
        // request.
        waitFor(() -> player.getPlaybackState() == Player.STATE_READY && requested("/video/stream/subs.vtt"));

        // Nothing in the test calls play, so load itself must leave playWhenReady set.
        assertTrue(player.getPlayWhenReady());
        // The duration is in milliseconds and comes from the manifest the server returns.
        assertEquals(2000, player.getDuration());
        // For this on-demand source the end position equals the full duration.
        assertEquals(player.getDuration(), doris.getEndPosition());
    }

    @Test
    public void missingStreamStopsPlayerWithError() {
        AtomicReference<ExoPlaybackException> error = new AtomicReference<>();
        // Each error overwrites the reference, so the test sees the latest error the player
        // reported.
        doris.getSimpleExoPlayer().addListener(new Player.Listener() {
            @Override
            public void onPlayerError(ExoPlaybackException e) {
                error.set(e);
            }
        });

        doris.load(Source.fromUri(LocalServer.url("/video/stream/missing.mpd")));
        waitFor(() -> error.get() != null);
        // One more idle so that the state change posted after the error is applied before the
        // state is asserted.
        ShadowLooper.idleMainLooper();

        assertNotNull(error.get());
        // TYPE_SOURCE marks a failure in loading the media itself, here the missing manifest.
        assertEquals(ExoPlaybackException.TYPE_SOURCE, error.get().type);
        assertEquals(Player.STATE_IDLE, doris.getSimpleExoPlayer().getPlaybackState());
    }

    /**
     * Looks for an exact match on the path in the server's request log; a path carrying a query
     * string would not match.
     */
    private boolean requested(String path) {
        for (LocalServer.Request request : server.requests()) {
            if (request.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the condition 20 s of wall-clock time, advancing the main looper by 10 ms and sleeping
     * 5 ms on each round so that both posted tasks and loader threads make progress. A timeout
     * throws AssertionError("timed out"), and an interrupt is rethrown wrapped as AssertionError.
     */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
