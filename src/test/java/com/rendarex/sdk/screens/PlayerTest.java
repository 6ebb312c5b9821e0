/*
 * Checks the audio guide from pin entry to playback under Robolectric. A real MediaPlayerService
 * is created first and its browser binder is registered with the application shadow, so the
 * PlayerActivity started from the pin screen connects to that same session. The test then checks
 * three things in order: the track picked for the saved audio language, the connecting state
 * before play, and the foreground notification after the play toggle. The main looper is idled
 * after each click or start, because the screens post their work and the Rx main-thread callbacks
 * to it.
 */
package com.rendarex.sdk.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;

import com.rendarex.data.DataTestRule;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.R;
import com.rendarex.sdk.activity.player.AudioPinActivity;
import com.rendarex.sdk.activity.player.PlayerActivity;
import com.rendarex.sdk.external.RendaRex;
import com.rendarex.sdk.service.player.MediaPlayerService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** The audio guide player: a pin's tracks played through MediaPlayerService's session, by its controller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerTest {
    /**
     * Audio address that is registered below as a known ShadowMediaPlayer data source, so
     * preparing it succeeds instead of failing as an unknown source.
     */
    private static final String SPANISH = "http://localhost:8089/audio/es.mp3";

    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        // Initialises the sdk modules with the app id and key before any screen is built, since
        // the activities below rely on them.
        RendaRex.modulesInit(data.context, "app1", "key1");
        // The position ticks each second on the main thread: on the looper, not run in place.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
    }

    @Test
    public void aPinsTrackIsPlayedThroughTheServiceAndShownOnTheScreen() throws Exception {
        // Set before any activity starts, so the player sees "es" when it picks which track of the
        // pin to prepare.
        new Preferences(data.context).setAudioLanguage("es");
        // MediaInfo takes a duration and a preparation delay in milliseconds: a 90 s track that
        // prepares at once when the looper is idled.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(data.context, Uri.parse(SPANISH)),
                new ShadowMediaPlayer.MediaInfo(90_000, 0));
        // Calling onBind with the browser service action returns the service's binder; bindService
        // for this component then receives that binder, so the player connects to this instance.
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
        shadowOf((Application) data.context).setComponentNameAndServiceForBindService(
                new ComponentName(data.context, MediaPlayerService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));

        // The audio guide screen: the pin's playlist goes to the player.
        Activity pin = Robolectric.buildActivity(AudioPinActivity.class).setup().get();
        ((EditText) pin.findViewById(R.id.list_input)).setText("1234");
        // The click posts the playlist request, and the idle lets its response arrive and start
        // the player screen.
        pin.findViewById(R.id.list_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the pin screen started, carrying the playlist, is replayed into a real
        // PlayerActivity.
        Intent intent = shadowOf(pin).getNextStartedActivity();
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // Idling lets the browser connection complete, so a controller is attached to the activity
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // Equal session tokens show that the activity's controller drives this service and not
        // another instance.
        assertEquals(service.getSessionToken(), MediaControllerCompat.getMediaController(activity).getSessionToken());
        // The track of the audio language, prepared through the controller, waits for play.
        assertEquals("Visita al estadio", ((TextView) activity.findViewById(R.id.trackTitle)).getText().toString());
        // Before play the session reports connecting rather than playing or paused.
        assertEquals(PlaybackStateCompat.STATE_CONNECTING,
                MediaControllerCompat.getMediaController(activity).getPlaybackState().getState());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.playToggleButton).getVisibility());
        // The toggle sends play through the controller, and the idle lets the service start and
        // post its foreground notification.
        activity.findViewById(R.id.playToggleButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) activity.findViewById(R.id.playToggleButton)).isChecked());
        Notification playing = shadowOf(service).getLastForegroundNotification();
        assertEquals("Visita al estadio", playing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The playing notification carries three actions, and the middle one reads Pause while the
        // track plays.
        assertEquals(3, playing.actions.length);
        assertEquals(service.getString(R.string.pause), playing.actions[1].title.toString());
    }
}
