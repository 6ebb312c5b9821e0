package com.belravel.nba.mobile.home.recycler.inlineaudioplayer

import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * The one audio item that plays inline in a cards list: at most one at a time, known by its media
 * item id.
 */
object InlineAudioPlayer : BackgroundAudioStateHandler {

    private var player: MediaPlayer? = null
    private var playingMediaItemId: String = ""

    /** Starts the item's stream, stopping whatever played before. */
    fun play(url: String, mediaItemId: String) {
        stopAudioPlayBack()
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setAudioAttributes(
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
        )
        mediaPlayer.setDataSource(url)
        mediaPlayer.setOnPreparedListener { it.start() }
        mediaPlayer.setOnCompletionListener { stopAudioPlayBack() }
        mediaPlayer.prepareAsync()
        player = mediaPlayer
        playingMediaItemId = mediaItemId
    }

    fun isPlaying(): Boolean = player != null

    fun getPlayingMediaItemId(): String = playingMediaItemId

    override fun stopAudioPlayBack() {
        player?.release()
        player = null
        playingMediaItemId = ""
    }
}
