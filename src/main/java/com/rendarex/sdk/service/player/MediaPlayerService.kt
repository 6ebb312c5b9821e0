/*
 * Runs audio playback in a background service: one MediaPlayer plays a URI, and a media session
 * exposes its state and transport controls to the app's own browser clients and to media buttons.
 * Media-button intents reach the session callback through onStartCommand, notification buttons
 * arrive the same way, and the callback drives the player and then republishes playback state. A
 * URI must go through onPlayFromUri before onPlay is called, because preparation only publishes
 * metadata and a connecting state and never starts the player. While playing, the service is in
 * the foreground and listens for noisy-audio broadcasts; pausing or completion leaves the
 * foreground.
 */
package com.rendarex.sdk.service.player

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
import android.support.v4.media.session.MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.PlaybackStateCompat.ACTION_FAST_FORWARD
import android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY
import android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY_PAUSE
import android.support.v4.media.session.PlaybackStateCompat.ACTION_REWIND
import android.support.v4.media.session.PlaybackStateCompat.STATE_CONNECTING
import android.support.v4.media.session.PlaybackStateCompat.STATE_ERROR
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED
import android.text.TextUtils
import android.view.KeyEvent
import androidx.core.app.NotificationCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.activity.player.PlayerActivity

/**
 * Also acts as the player's completion listener, which is registered in initMediaPlayer.
 */
class MediaPlayerService : MediaBrowserServiceCompat(), MediaPlayer.OnCompletionListener {

    /**
     * The play and pause notifications both use this ID, so each startForeground call replaces the
     * notification that is showing.
     */
    private val notificationId = 123
    /**
     * Skip distance in milliseconds for rewind and fast-forward.
     */
    private val seekIncrement = 10_000

    private lateinit var mediaPlayer: MediaPlayer
    private lateinit var mediaSessionCompat: MediaSessionCompat
    private val sessionCallback = MediaSessionCallback()
    private val noisyReceiver = NoisyReceiver()

    companion object {
        // Extras key whose string value onPlayFromUri publishes as the display title.
        const val METADATA_KEY_TRACK_TITLE = "metadata-title"
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        // Only this app's own package gets a root; a null result makes the framework refuse
        // connections from any other package.
        return if (TextUtils.equals(clientPackageName, packageName)) {
            BrowserRoot(getString(AppResources.string.app_name), null)
        } else {
            null
        }
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // Sending null offers browsers no children, so clients use the session token rather than
        // browsing.
        result.sendResult(null)
    }

    override fun onCompletion(player: MediaPlayer) {
        // The state is set before the session is deactivated and the foreground notification is
        // removed, so controllers see the stop first.
        updatePlaybackState(STATE_STOPPED)
        mediaSessionCompat.isActive = false
        stopForeground(true)
    }

    override fun onCreate() {
        super.onCreate()
        // The player must exist first: initMediaSession publishes a state that reads
        // mediaPlayer.currentPosition, and reading the uninitialized lateinit field would throw.
        initMediaPlayer()
        initMediaSession()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaSessionCompat.release()
        mediaPlayer.release()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Dispatches media-button intents, including those from notification actions, to
        // MediaSessionCallback; other intents pass through unchanged.
        MediaButtonReceiver.handleIntent(mediaSessionCompat, intent)
        return super.onStartCommand(intent, flags, startId)
    }

    private fun initMediaSession() {
        // The pending intent lets controllers and the notification open PlayerActivity;
        // FLAG_UPDATE_CURRENT reuses a matching intent with request code 99 and refreshes its
        // extras.
        mediaSessionCompat = MediaSessionCompat(applicationContext, packageName).apply {
            setSessionActivity(
                PendingIntent.getActivity(
                    this@MediaPlayerService,
                    99,
                    Intent(this@MediaPlayerService, PlayerActivity::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            setCallback(sessionCallback)
            setFlags(FLAG_HANDLES_MEDIA_BUTTONS or FLAG_HANDLES_TRANSPORT_CONTROLS)
            setPlaybackState(
                PlaybackStateCompat.Builder().setActions(ACTION_PLAY or ACTION_PLAY_PAUSE).build()
            )
        }
        // Browser clients (the player screen) connect to this session.
        sessionToken = mediaSessionCompat.sessionToken
        // A newly built session is not active, so this publishes STATE_PAUSED with the play
        // actions, replacing the initial state that carries no position.
        updatePlayingState(mediaSessionCompat.isActive)
    }

    private fun initMediaPlayer() {
        mediaPlayer = MediaPlayer().apply {
            setWakeMode(applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            setVolume(1f, 1f)
            setOnCompletionListener(this@MediaPlayerService)
        }
    }

    /**
     * Builds a fresh state each time, so only the play or pause action plus play/pause is
     * advertised, and the position is read from the player at the moment of the call.
     */
    private fun updatePlaybackState(state: Int) {
        with(PlaybackStateCompat.Builder()) {
            setActions(
                if (state == STATE_PLAYING) {
                    PlaybackStateCompat.ACTION_PAUSE or
                            PlaybackStateCompat.ACTION_PLAY_PAUSE
                } else {
                    PlaybackStateCompat.ACTION_PLAY or
                            PlaybackStateCompat.ACTION_PLAY_PAUSE
                }
            )
            // Position is in milliseconds, and the reported playback speed is 0.
            setState(state, mediaPlayer.currentPosition.toLong(), 0f)
            mediaSessionCompat.setPlaybackState(build())
        }
    }

    private fun updatePlayingState(playing: Boolean) {
        val state = if (playing) {
            PlaybackStateCompat.STATE_PLAYING
        } else {
            PlaybackStateCompat.STATE_PAUSED
        }
        updatePlaybackState(state)
    }

    /**
     * The same drawable is decoded three times for icon, album art and art; the title may be null
     * when no title extra was given, and duration is in milliseconds from the prepared player.
     */
    private fun updateMetadata(title: String?, duration: Int) {
        with(MediaMetadataCompat.Builder()) {
            putBitmap(
                MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
                BitmapFactory.decodeResource(resources, AppResources.drawable.background_audio_guide)
            )
            putBitmap(
                MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                BitmapFactory.decodeResource(resources, AppResources.drawable.background_audio_guide)
            )
            putBitmap(
                MediaMetadataCompat.METADATA_KEY_ART,
                BitmapFactory.decodeResource(resources, AppResources.drawable.background_audio_guide)
            )
            putString(
                MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                title
            )
            putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration.toLong())
            mediaSessionCompat.setMetadata(build())
        }
    }

    /**
     * Shown while paused: the middle button shows play. Every button sends a media-button intent,
     * and ACTION_PLAY_PAUSE leaves the session to choose between play and pause.
     */
    private fun buildPlayNotification(): Notification {
        return MediaNotificationFactory.createBuilder(this, mediaSessionCompat)
            .apply {
                addAction(
                    NotificationCompat.Action(
                        AppResources.drawable.ic_replay_10,
                        getString(AppResources.string.rewind),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(
                            this@MediaPlayerService,
                            ACTION_REWIND
                        )
                    )
                )
                addAction(
                    NotificationCompat.Action(
                        AppResources.drawable.ic_play,
                        getString(AppResources.string.play),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(
                            this@MediaPlayerService,
                            ACTION_PLAY_PAUSE
                        )
                    )
                )
                addAction(
                    NotificationCompat.Action(
                        AppResources.drawable.ic_forward_10,
                        getString(AppResources.string.fast_forward),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(
                            this@MediaPlayerService,
                            ACTION_FAST_FORWARD
                        )
                    )
                )
            }
            .build()
    }

    /**
     * Shown while playing: the middle button shows pause. The other buttons and their intents
     * match buildPlayNotification.
     */
    private fun buildPauseNotification(): Notification {
        return MediaNotificationFactory.createBuilder(this, mediaSessionCompat)
            .apply {
                addAction(
                    NotificationCompat.Action(
                        AppResources.drawable.ic_replay_10,
                        getString(AppResources.string.rewind),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(
                            this@MediaPlayerService,
                            ACTION_REWIND
                        )
                    )
                )
                addAction(
                    NotificationCompat.Action(
                        AppResources.drawable.ic_pause,
                        getString(AppResources.string.pause),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(
                            this@MediaPlayerService,
                            ACTION_PLAY_PAUSE
                        )
                    )
                )
                addAction(
                    NotificationCompat.Action(
                        AppResources.drawable.ic_forward_10,
                        getString(AppResources.string.fast_forward),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(
                            this@MediaPlayerService,
                            ACTION_FAST_FORWARD
                        )
                    )
                )
            }
            .build()
    }

    private inner class MediaSessionCallback : MediaSessionCompat.Callback() {
        override fun onRewind() {
            super.onRewind()
            // Example: at 25,000 ms this seeks to 15,000 ms; unlike fast-forward, the target is
            // not clamped.
            mediaPlayer.seekTo(mediaPlayer.currentPosition - seekIncrement)
            updatePlayingState(mediaPlayer.isPlaying)
        }

        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            // The session position is a Long, and it is narrowed to Int for MediaPlayer.seekTo.
            mediaPlayer.seekTo(pos.toInt())
            updatePlayingState(mediaPlayer.isPlaying)
        }

        override fun onFastForward() {
            super.onFastForward()
            // Example: with a 60,000 ms track at 55,000 ms, the target of 65,000 is capped to
            // 60,000.
            mediaPlayer.seekTo(
                (mediaPlayer.currentPosition + seekIncrement).coerceAtMost(mediaPlayer.duration)
            )
            updatePlayingState(mediaPlayer.isPlaying)
        }

        override fun onMediaButtonEvent(mediaButtonIntent: Intent?): Boolean {
            // The cast is non-null, so an intent without a KeyEvent extra throws here.
            val event =
                mediaButtonIntent?.extras?.get(Intent.EXTRA_KEY_EVENT) as KeyEvent
            // Rewind and fast-forward keys are handled here; the base call below still runs for
            // every event and handles keys such as play/pause.
            when (event.keyCode) {
                KeyEvent.KEYCODE_MEDIA_REWIND -> onRewind()
                KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> onFastForward()
            }
            return super.onMediaButtonEvent(mediaButtonIntent)
        }

        override fun onPlay() {
            super.onPlay()
            // The session is activated before playback starts, so media buttons route to it once
            // it is playing.
            mediaSessionCompat.isActive = true
            mediaPlayer.start()
            updatePlayingState(mediaPlayer.isPlaying)
            // Entering the foreground with the pause-style notification keeps the service alive
            // during playback; the receiver is registered only while playing.
            startForeground(notificationId, buildPauseNotification())
            registerReceiver(noisyReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        }

        override fun onPause() {
            super.onPause()
            // The guard means a pause while already paused changes nothing and does not unregister
            // the noisy receiver a second time, which would throw.
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                updatePlayingState(mediaPlayer.isPlaying)
                // The play notification is posted first, then stopForeground(false) leaves the
                // foreground but keeps that notification visible and lets the user dismiss it.
                startForeground(notificationId, buildPlayNotification())
                stopForeground(false)
                unregisterReceiver(noisyReceiver)
            }
        }

        override fun onPlayFromUri(uri: Uri, extras: Bundle?) {
            super.onPlayFromUri(uri, extras)
            with(mediaPlayer) {
                // reset returns the player to the idle state, which setDataSource requires even if
                // a previous track is loaded or playing.
                reset()
                setDataSource(applicationContext, uri)
                setOnPreparedListener {
                    // Preparation only publishes metadata and STATE_CONNECTING; playback waits for
                    // a later onPlay.
                    updateMetadata(extras?.getString(METADATA_KEY_TRACK_TITLE), it.duration)
                    updatePlaybackState(STATE_CONNECTING)
                }
                setOnErrorListener { _, _, _ ->
                    updatePlaybackState(STATE_ERROR)
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // onCompletion.
                    true
                }
                prepareAsync()
            }
        }
    }

    // Pauses playback when the audio output becomes noisy, e.g. headphones are unplugged.
    private inner class NoisyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Checking the session state skips pausing when playback is not active; going through
            // transportControls routes the pause to onPause, which also unregisters this receiver.
            if (mediaSessionCompat.controller.playbackState.state == STATE_PLAYING) {
                mediaSessionCompat.controller.transportControls.pause()
            }
        }
    }
}
