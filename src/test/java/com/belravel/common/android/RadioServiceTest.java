/*
 * Robolectric tests of RadioService, with ShadowMediaPlayer providing playback behaviour for
 * registered data sources. The first test registers media info for a stream URL, then checks that
 * starting the service plays it and that destroying the service stops it and drops the player. The
 * second registers an IOException for a URL and checks that the service stops itself without a
 * player.
 */
package com.belravel.common.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest {

    /**
     * ShadowMediaPlayer only accepts data sources registered with it, so each test registers its
     * URL before the service starts.
     */
    private static final String URL = "http://localhost:8089/belravel/radio/live.mp3";

    @Test
    public void playsTheStreamAndStopsIt() {
        // A 600,000 ms (10 minute) duration and a 0 ms preparation delay, so preparing finishes on
        // the next idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        Node radio = NodeFactory.nodeFromString("<Radio><Title>Club radio</Title><Url>" + URL + "</Url></Radio>");
        Intent intent = RadioService.buildIntent(RuntimeEnvironment.getApplication(), new Stream(radio));

        ServiceController<RadioService> controller = Robolectric.buildService(RadioService.class, intent).create().startCommand(0, 1);
        // Runs the preparation callback posted to the main looper, after which the player is
        // playing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RadioService.isPlaying());
        assertTrue(controller.get().getPlayer().isPlaying());

        controller.destroy();
        assertFalse(RadioService.isPlaying());
        // Destroying the service clears the static playing flag and leaves getPlayer() null.
        assertNull(controller.get().getPlayer());
    }

    @Test
    public void aStreamThatCannotPlayStopsTheService() {
        String bad = "http://localhost:8089/belravel/radio/missing.mp3";
        // setDataSource for this URL throws the registered IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(bad), new java.io.IOException("no stream"));
        // Only the URL extra is set, without buildIntent, so the service has to start from
        // EXTRA_STREAM_URL alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadioService.class)
                .putExtra(RadioService.EXTRA_STREAM_URL, bad);
        ServiceController<RadioService> controller = Robolectric.buildService(RadioService.class, intent).create().startCommand(0, 1);
        assertNull(controller.get().getPlayer());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
