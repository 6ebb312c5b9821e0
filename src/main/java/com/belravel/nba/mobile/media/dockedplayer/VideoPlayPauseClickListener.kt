/*
 * Toggles the docked video view between play and pause on tap, updating the button icon, its
 * accessibility label and isDockedVideoPlaying.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Picasso
import uk.co.spurs.official.R

class VideoPlayPauseClickListener (private val playPauseButton: ImageView, private val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {

        // VideoPreparedListener and VideoCompletionListener also set this flag, so it reflects
        // their last event as well as taps.
        if (DockedMediaPlayer.isDockedVideoPlaying) {
            Picasso.get().load(R.drawable.icon_play_small).into(playPauseButton)
            playPauseButton.contentDescription = context.getString(R.string.acc_audio_activity_play)
            DockedMediaPlayer.videoPlayerView!!.pause()
        } else {
            DockedMediaPlayer.stopOtherPlaybackServices(context)
            DockedMediaPlayer.videoPlayerView!!.start()
            Picasso.get().load(R.drawable.icon_pause_small).into(playPauseButton)
            playPauseButton.contentDescription = context.getString(R.string.acc_audio_actiivty_pause)
        }
        // The flag is flipped once after either branch so it matches the new state.
        DockedMediaPlayer.isDockedVideoPlaying = !DockedMediaPlayer.isDockedVideoPlaying
    }

}
