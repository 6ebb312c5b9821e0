/*
 * Once the docked video is prepared, this resumes it from the saved position, starts it, and marks
 * it as playing with the pause icon shown.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.content.Context
import android.media.MediaPlayer
import android.preference.PreferenceManager
import android.widget.ImageView
import android.widget.VideoView
import com.squareup.picasso.Picasso
import uk.co.spurs.official.R

class VideoPreparedListener(private val videoView: VideoView, private val context: Context, private val playPauseButton: ImageView) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        // The position is read from default preferences under buildKey() and used as milliseconds
        // for VideoView.seekTo. With no stored value, the video seeks to 1.
        videoView.seekTo(PreferenceManager.getDefaultSharedPreferences(context).getInt(DockedMediaPlayer.buildKey(), 1))
        videoView.start()
        Picasso.get().load(R.drawable.icon_pause_small).into(playPauseButton)
        playPauseButton.contentDescription = context.getString(R.string.acc_audio_actiivty_pause)
        DockedMediaPlayer.isDockedVideoPlaying = true
    }
}
