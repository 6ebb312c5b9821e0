/*
 * When the docked video finishes, this zeroes its saved position, pauses the view and clears the
 * playing flag. It also shows the play icon with its label.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.content.Context
import android.media.MediaPlayer
import android.preference.PreferenceManager
import android.widget.ImageView
import com.squareup.picasso.Picasso
import uk.co.spurs.official.R

class VideoCompletionListener (private val context: Context, private val playPauseButton: ImageView) : MediaPlayer.OnCompletionListener{
    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        //reset the time in sharedPref if video has played fully.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(DockedMediaPlayer.buildKey(), 0).apply()
        // Pausing here keeps the view in step with isDockedVideoPlaying being false, which
        // VideoPlayPauseClickListener reads on the next tap.
        DockedMediaPlayer.videoPlayerView!!.pause()
        DockedMediaPlayer.isDockedVideoPlaying = false
        Picasso.get().load(R.drawable.icon_play_small).into(playPauseButton)
        playPauseButton.contentDescription = context.getString(R.string.acc_audio_activity_play)
    }
}
