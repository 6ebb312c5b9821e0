/*
 * Toggles docked video on tap, keyed on the shared isDockedDiceVideoPlaying flag, and updates the
 * button icon and label at once.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.squareup.picasso.Picasso
import uk.co.spurs.official.R

internal class DicePlayPauseClickListener(
    private val playPauseButton: ImageView,
    private val context: Activity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The flag is written by DicePlayerListener, not here, so it follows the player's reported
        // state.
        if (DockedMediaPlayer.isDockedDiceVideoPlaying) {
//        + If video is playing then pause it
//        + Set play icon at playPauseButton
            Picasso.get().load(R.drawable.icon_play_small).into(playPauseButton)
            playPauseButton.contentDescription =
                context.getString(R.string.acc_audio_activity_play)
            // Both dorisPlayer and its simpleExoPlayer must be non-null here; either !! throws
            // otherwise.
            DockedMediaPlayer.dorisPlayer!!.simpleExoPlayer!!.pause()
        } else{
            // Other playback services stop before play, so only one source is audible.
            DockedMediaPlayer.stopOtherPlaybackServices(context)
            DockedMediaPlayer.dorisPlayer!!.simpleExoPlayer!!.play()
            Picasso.get().load(R.drawable.icon_pause_small).into(playPauseButton)
            playPauseButton.contentDescription =
                context.getString(R.string.acc_audio_actiivty_pause)
        }
    }
}
