/*
 * Reacts to Kaltura player states. On READY it resets the played-time counter and resumes from a
 * saved position. On PLAYING, PAUSED and ENDED it updates the button and the playing flag. On
 * ENDED it also zeroes the saved position so the next open starts at the beginning.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.app.Activity
import android.preference.PreferenceManager
import android.util.Log
import android.widget.ImageView
import com.kaltura.playersdk.PlayerViewController
import com.kaltura.playersdk.events.KPStateChangedEventListener
import com.kaltura.playersdk.events.KPlayerState
import com.squareup.picasso.Picasso
import uk.co.spurs.official.R

/**
 * Keeps the docked play/pause button's icon and accessibility label in step with the Kaltura
 * player state, and keeps DockedMediaPlayer.isDockedKalturaPlaying in step for the click listener.
 */
class KalturaStateChangeListener(private val context: Activity, private val playPauseButton: ImageView) : KPStateChangedEventListener {

    override fun onKPlayerStateChanged(playerViewController: PlayerViewController?, state: KPlayerState?) {
        Log.d("DOCKED_PLAYER", "player state changed : $state")
        // READY shows the pause icon but leaves isDockedKalturaPlaying unchanged; the flag becomes
        // true only on PLAYING. A null or other state matches no branch and is only logged.
        if (state == KPlayerState.READY) {

            if(DockedMediaPlayer.dockedMediaItem != null) {
                //Reset the time played
                DockedMediaPlayer.timeAfter10sec = 0L
            }

            // The player resumes only when an item is docked and a position was stored under
            // buildKey(). With no stored key, no seek is made.
            if(DockedMediaPlayer.dockedMediaItem != null && PreferenceManager.getDefaultSharedPreferences(context).contains(DockedMediaPlayer.buildKey())) {
                // The position is read as an Int, and the default of 0 never applies because
                // contains() was checked first.
                DockedMediaPlayer.kalturaPlayer!!.mediaControl?.seek(PreferenceManager.getDefaultSharedPreferences(context).getInt(DockedMediaPlayer.buildKey(), 0))
            }
            Picasso.get().load(R.drawable.icon_pause_small).into(playPauseButton)
            playPauseButton.contentDescription = context.getString(R.string.acc_audio_actiivty_pause)
        }
        if (state == KPlayerState.PLAYING) {
            Picasso.get().load(R.drawable.icon_pause_small).into(playPauseButton)
            playPauseButton.contentDescription = context.getString(R.string.acc_audio_actiivty_pause)
            DockedMediaPlayer.isDockedKalturaPlaying = true
        }
        if (state == KPlayerState.PAUSED) {
            DockedMediaPlayer.isDockedKalturaPlaying = false
            Picasso.get().load(R.drawable.icon_play_small).into(playPauseButton)
            playPauseButton.contentDescription = context.getString(R.string.acc_audio_activity_play)
        }
        if (state == KPlayerState.ENDED) {
            //reset the saved position if it has played till end
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(DockedMediaPlayer.buildKey(), 0).apply()
            DockedMediaPlayer.isDockedKalturaPlaying = false
            Picasso.get().load(R.drawable.icon_play_small).into(playPauseButton)
            playPauseButton.contentDescription = context.getString(R.string.acc_audio_activity_play)
        }
    }
}
