/*
 * Wraps a media session so that media buttons and transport controls reach the app's listeners,
 * and so that metadata and playback state are republished whenever a property changes. Every
 * metadata setter rebuilds and pushes the whole metadata, and every playback setter rebuilds the
 * whole playback state. Session callbacks run the matching listener, then set isPlaying, which
 * republishes the state. setBackgroundUrl loads a bitmap on the IO dispatcher and assigns
 * background on the main dispatcher.
 */
package com.belravel.nba.mobile.video.dice

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import com.belravel.nba.mobileapp.R

import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MediaSessionHelper(c: Context) {
    /**
     * Assigned in init, after the property initializers; initial values skip the custom setters,
     * so nothing calls the reset methods before this exists.
     */
    val mediaSession: MediaSessionCompat

    val token: MediaSessionCompat.Token
        get() = mediaSession.sessionToken

    /*=== metadata ===*/
    var title = "title"
        set(value) {
            field = value
            resetMetaData()
        }

    var artist = "artist"
        set(value) {
            field = value
            resetMetaData()
        }

    var duration = 1000L
        set(value) {
            field = value
            resetMetaData()
        }

    /**
     * Nullable because decodeResource returns null when the resource cannot be decoded; null
     * simply publishes no album art.
     */
    var background : Bitmap? = BitmapFactory.decodeResource(c.resources, R.drawable.app_icon)
        set(value) {
            field = value
            resetMetaData()
        }

    /*=== playbackState ===*/

    var isPlaying = true
        set(value) {
            field = value
            resetPlaybackState()
        }


    var currentPosition: Long = 0
        set(value) {
            field = value
            resetPlaybackState()
        }

    /*=== callbacks ===*/
    var pauseListener: (() -> Unit)? = null
    var playListener: (() -> Unit)? = null
    var skipForwardListener: (() -> Unit)? = null
    var skipBackwardListener: (() -> Unit)? = null
    var stopListener: (() -> Unit)? = null

    init {
        mediaSession = MediaSessionCompat(c, "mama mia")
        mediaSession.setActive(true)

        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)


        //setting callbacks
        mediaSession.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPause() {
                super.onPause()
                mediaSession.setActive(true)
                // The listener runs and isPlaying changes only when a listener is set; with none,
                // the published state stays as it was.
                pauseListener?.apply {
                    invoke()
                    isPlaying = false
                }
            }

            override fun onPlay() {
                super.onPlay()
                mediaSession.setActive(true)
                playListener?.apply {
                    invoke()
                    isPlaying = true
                }
            }

            override fun onStop() {
                super.onStop()
                // Stop is the only callback that deactivates the session; pause and play keep it
                // active.
                mediaSession.isActive = false
                stopListener?.apply {
                    invoke()
                    isPlaying = false
                }
            }

            // Skipping in either direction reports the session as playing again.
            override fun onSkipToNext() {
                super.onSkipToNext()
                skipForwardListener?.apply {
                    invoke()
                    isPlaying = true
                }
            }

            override fun onSkipToPrevious() {
                super.onSkipToPrevious()
                skipBackwardListener?.apply {
                    invoke()
                    isPlaying = true
                }
            }
        })

        // Publishes the defaults once, e.g. title "title" and a 1000 duration, because the setters
        // have not run yet.
        resetMetaData()
        resetPlaybackState()
        mediaSession.setActive(true)
    }

    fun setBackgroundUrl(url: URL) :Job = GlobalScope.launch(Dispatchers.IO){
        try {
            val inputStream = url.openConnection().getInputStream()
            val newBackground = BitmapFactory.decodeStream(inputStream)
            // The assignment runs on Main so that the setter's metadata push happens there; as a
            // child of the IO job, it must finish before the returned Job completes.
            launch(Dispatchers.Main){ background = newBackground}
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("setBackgroundUrl", "failed to open:$url")
        }
    }

    private fun resetMetaData() {
        val mediaMetadataCompat = MediaMetadataCompat.Builder().apply {

            putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            // Values are also stored under Cast metadata key strings for receivers that read those
            // keys.
            putString("com.google.android.gms.cast.metadata.TITLE", title)
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
            putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, artist)
            putString("com.google.android.gms.cast.metadata.ARTIST", artist)
            putString("com.google.android.gms.cast.metadata.ALBUM_ARTIST", artist)

            // Duration is published only under this Cast key.
            putLong("com.google.android.gms.cast.metadata.SECTION_DURATION", duration)

            putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, background)
        }.build()

        mediaSession.setMetadata(mediaMetadataCompat)
    }

    private fun resetPlaybackState() {
        val playbackState = PlaybackStateCompat.Builder().apply {
            // The same actions are advertised whatever the current state.
            setActions(
                PlaybackStateCompat.ACTION_PLAY_PAUSE
                        .or(PlaybackStateCompat.ACTION_STOP)
                        .or(PlaybackStateCompat.ACTION_PLAY)
                        .or(PlaybackStateCompat.ACTION_PAUSE)
                        .or(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
                        .or(PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
            )
            setState(
                if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                currentPosition,
                1.0f //playback speed
            )

            // A fixed 3000 ms buffered position, unrelated to currentPosition.
            setBufferedPosition(3000)
        }.build()

        mediaSession.setPlaybackState(playbackState)
    }

}
