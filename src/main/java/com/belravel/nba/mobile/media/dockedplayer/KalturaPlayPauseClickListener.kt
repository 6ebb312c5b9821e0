/*
 * Toggles the docked Kaltura player between play and pause on tap. It swaps the button icon and
 * its accessibility label to match.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Picasso
import uk.co.spurs.official.R

class KalturaPlayPauseClickListener(private val playPauseButton: ImageView, private val context: Activity) : View.OnClickListener {

    override fun onClick(v: View?) {

        // This branches on the flag rather than asking the player, and KalturaStateChangeListener
        // also updates that flag.
        if (DockedMediaPlayer.isDockedKalturaPlaying) {
            Picasso.get().load(R.drawable.icon_play_small).into(playPauseButton)
            playPauseButton.contentDescription = context.getString(R.string.acc_audio_activity_play)
            DockedMediaPlayer.kalturaPlayer!!.mediaControl.pause()
        } else {
            // Other playback services are stopped before this player starts.
            DockedMediaPlayer.stopOtherPlaybackServices(context)
            DockedMediaPlayer.kalturaPlayer!!.mediaControl.start()
            Picasso.get().load(R.drawable.icon_pause_small).into(playPauseButton)
            playPauseButton.contentDescription = context.getString(R.string.acc_audio_actiivty_pause)
        }
        // The flag is flipped once after either branch, so both paths leave it matching the new
        // state.
        DockedMediaPlayer.isDockedKalturaPlaying = !DockedMediaPlayer.isDockedKalturaPlaying
    }

}
