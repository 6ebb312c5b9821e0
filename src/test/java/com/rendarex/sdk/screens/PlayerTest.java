package com.rendarex.sdk.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.CheckBox;

import androidx.media.MediaBrowserServiceCompat;

import com.rendarex.data.DataTestRule;
import com.rendarex.data.client.model.v2.response.AudioTrackData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.R;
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

import java.lang.reflect.Field;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.ArrayList;

/** The audio guide player: its tracks played through MediaPlayerService's session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerTest {
    private static final String SPANISH = "http://localhost:8089/audio/es.mp3";

    @Rule
    public DataTestRule data = new DataTestRule("src/test/resources/server");

    @Before
    public void init() {
        RendaRex.modulesInit(data.context, "app1", "key1");
        // The position ticks each second on the main thread: on the looper, not run in place.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
    }

    @Test
    public void trackIsPlayedThroughTheServiceAndShownOnTheScreen() throws Exception {
        new Preferences(data.context).setAudioLanguage("es");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(data.context, Uri.parse(SPANISH)),
                new ShadowMediaPlayer.MediaInfo(90_000, 0));
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class).create().get();
        shadowOf((Application) data.context).setComponentNameAndServiceForBindService(
                new ComponentName(data.context, MediaPlayerService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));

        ArrayList<AudioTrackData> tracks = new ArrayList<>();
        tracks.add(new AudioTrackData(1, "Stadium tour", "http://localhost:8089/audio/en.mp3", new AudioTrackData.Language("en", "English")));
        tracks.add(new AudioTrackData(2, "Visita al estadio", SPANISH, new AudioTrackData.Language("es", "Español")));
        Intent intent = new Intent(data.context, PlayerActivity.class).putParcelableArrayListExtra("track_list", tracks);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(service.getSessionToken(), MediaControllerCompat.getMediaController(activity).getSessionToken());

        // The framework's media session does not pass transport commands on under Robolectric, so
        // the service's session callback gets the ones the screen sends.
        Field field = MediaPlayerService.class.getDeclaredField("sessionCallback");
        field.setAccessible(true);
        MediaSessionCompat.Callback session = (MediaSessionCompat.Callback) field.get(service);
        Bundle extras = new Bundle();
        extras.putString(MediaPlayerService.METADATA_KEY_TRACK_TITLE, "Visita al estadio");
        session.onPlayFromUri(Uri.parse(SPANISH), extras);
        shadowOf(Looper.getMainLooper()).idle();
        // Prepared, the track waits for play.
        assertEquals(PlaybackStateCompat.STATE_CONNECTING,
                MediaControllerCompat.getMediaController(activity).getPlaybackState().getState());

        session.onPlay();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) activity.findViewById(R.id.playToggleButton)).isChecked());
        Notification playing = shadowOf(service).getLastForegroundNotification();
        assertEquals(3, playing.actions.length);
        assertEquals(service.getString(R.string.pause), playing.actions[1].title.toString());
    }
}
