/*
 * Plays one stream URL at a time from a started, unbound service. Each start command carries a URL
 * in EXTRA_STREAM_URL. A new URL releases the current MediaPlayer and prepares a fresh one
 * asynchronously; onPrepared starts playback, and onError or onDestroy release the player and end
 * the service. The static running field holds the instance that last got a start command, so
 * isPlaying can be asked without binding. streamUrl is the key that lets a repeat start for the
 * same URL be ignored.
 */
package com.belravel.common.android.radio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.belravel.common.android.util.DLog;

/**
 * Plays a radio stream in the background with MediaPlayer: started with the stream's url, it
 * prepares the stream and plays it; stopping the service stops and releases the player.
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    /**
     * Intent extra keys written by buildIntent; onStartCommand reads back only the URL.
     */
    public static final String EXTRA_STREAM_URL = "Radio service extra stream url";
    public static final String EXTRA_STREAM_TITLE = "Radio service extra stream title";

    /**
     * Set on every start command and cleared in onDestroy only while it still points to the
     * instance being destroyed.
     */
    private static RadioService running;
    private MediaPlayer player;
    private String streamUrl;

    public static Intent buildIntent(Context context, Stream stream) {
        Intent intent = new Intent(context, RadioService.class);
        intent.putExtra(EXTRA_STREAM_URL, stream.getUrl());
        intent.putExtra(EXTRA_STREAM_TITLE, stream.getTitle());
        return intent;
    }

    /** True while a stream is playing. */
    public static boolean isPlaying() {
        // Read once into a local so all three checks see the same instance. This returns false
        // while the player is still preparing, because playback only begins in onPrepared.
        RadioService service = running;
        return service != null && service.player != null && service.player.isPlaying();
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = this;
        // A null intent or a missing or empty URL stops the service instead of playing anything.
        String url = intent == null ? null : intent.getStringExtra(EXTRA_STREAM_URL);
        if (url == null || url.isEmpty()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Same URL while a player exists: for example, a second tap during preparation, when
        // isPlaying is still false, lands here and leaves the preparing player alone.
        if (url.equals(streamUrl) && player != null) return START_NOT_STICKY;
        // Runs before streamUrl is assigned, because releasePlayer also clears streamUrl.
        releasePlayer();
        streamUrl = url;
        try {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA).build());
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
            player.setDataSource(url);
            // Prepares without blocking this call; playback begins in onPrepared once the stream
            // is ready.
            player.prepareAsync();
        } catch (Exception e) {
            // Any failure while configuring, such as setDataSource rejecting the URL, drops the
            // half-built player and ends the service.
            DLog.e("Error setting data source", e);
            releasePlayer();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        DLog.v("Radio stream error " + what + "/" + extra + " on " + streamUrl);
        releasePlayer();
        stopSelf();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }

    private void releasePlayer() {
        if (player != null) {
            try {
                // The try covers the isPlaying check as well as stop, so a player in an error
                // state still reaches release below.
                if (player.isPlaying()) player.stop();
            } catch (IllegalStateException ignored) {
                // not prepared yet
            }
            player.release();
            player = null;
        }
        // Cleared even when no player existed, so the next start with any URL builds a new player.
        streamUrl = null;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        // Leaves the field alone if a newer instance has already replaced it.
        if (running == this) running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers drive the service only through startService and
        // stopService.
        return null;
    }
}
