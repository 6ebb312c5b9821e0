package com.belravel.nba.mobile.media.dockedplayer

import android.content.Context
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.squareup.picasso.Picasso
import uk.co.spurs.official.R

/**
 * Observes the audio playing flag and swaps the docked button's icon and accessibility label
 * between the play and pause pair.
 */
internal class AudioPlayPauseObserver(
    private val playPauseButton: ImageView,
    private val context: Context
) : Observer<Boolean> {

    /**
     * Icons load through Picasso asynchronously from drawable resources, while the content
     * description is set at once, so screen readers see the new state first.
     */
    override fun onChanged(isPlaying: Boolean) {
        if (isPlaying) {
            Picasso.get().load(R.drawable.icon_play_small).into(playPauseButton)
            playPauseButton.contentDescription =
                context.getString(R.string.acc_audio_activity_play)
        } else {
            Picasso.get().load(R.drawable.icon_pause_small).into(playPauseButton)
            playPauseButton.contentDescription =
                context.getString(R.string.acc_audio_actiivty_pause)
        }
    }
}
