/*
 * Builds KalturaActivity under Robolectric with a plain Application, so the app's own Application
 * class is not used, and inspects the player view's config and media control. The first test
 * passes entry, KS and title extras and checks that they reach the player together with the server
 * URL and UI conf id from string resources. The second test relies on the activity's static flags
 * isRadioStream and isRadioStreamRunning, which belong to the class rather than to one screen.
 * Because those flags persist from one launch to the next, the order of a radio launch followed by
 * a video launch matters.
 */
package com.belravel.nba.mobile.kaltura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.kaltura.playersdk.PlayerViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import uk.co.spurs.official.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KalturaActivityTest {

    /** The Kaltura screen loads the entry with its KS on the app's video server and plays it. */
    @Test
    public void loadsEntryAndPlays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KalturaActivity.class)
                .putExtra(KalturaActivity.KALTURA_EVENT_ID, "0_entry")
                .putExtra(KalturaActivity.KS_ID, "ks-token")
                .putExtra(KalturaActivity.KALTURA_TITLE, "Highlights");
        KalturaActivity activity = Robolectric.buildActivity(KalturaActivity.class, intent).setup().get();
        // Idling runs the work the screen posts while setting up, so the player is configured and
        // playing before the assertions read it.
        shadowOf(Looper.getMainLooper()).idle();

        PlayerViewController player = activity.findViewById(R.id.player);
        assertEquals("0_entry", player.getConfig().getEntryId());
        assertEquals("ks-token", player.getConfig().getKS());
        assertEquals(activity.getString(R.string.kaltura_server_url), player.getConfig().getServerURL());
        // No conf id in the intent: the app's own UI conf id is used.
        assertEquals(activity.getString(R.string.kaltura_ui_conf_id), player.getConfig().getUiConfId());
        assertTrue(player.getMediaControl().isPlaying());
    }

    /** A radio launch (its launcher sets the radio flag first) plays the radio; a later plain launch plays the video. */
    @Test
    public void aPlainLaunchAfterTheRadioPlaysTheVideo() {
        // Setting the static flag before building does what the radio launcher does; this launch
        // carries no extras, so only the flag selects the radio.
        KalturaActivity.isRadioStream = true;
        Robolectric.buildActivity(KalturaActivity.class, new Intent(RuntimeEnvironment.getApplication(), KalturaActivity.class)).setup();
        assertTrue(KalturaActivity.isRadioStreamRunning);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KalturaActivity.class)
                .putExtra(KalturaActivity.KALTURA_EVENT_ID, "0_entry");
        // A second activity with only an entry id; its setup is what clears isRadioStreamRunning,
        // even though the radio screen was never destroyed.
        ActivityController<KalturaActivity> video = Robolectric.buildActivity(KalturaActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(KalturaActivity.isRadioStreamRunning);
        PlayerViewController player = video.get().findViewById(R.id.player);
        assertTrue(player.getMediaControl().isPlaying());
        // Pausing the activity through its controller must also pause playback, which the media
        // control then reports as not playing.
        video.pause();
        assertFalse(player.getMediaControl().isPlaying());
    }
}
