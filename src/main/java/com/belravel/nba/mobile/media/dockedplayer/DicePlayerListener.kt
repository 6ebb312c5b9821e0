/*
 * Follows ExoPlayer events for the docked video, keeping isDockedDiceVideoPlaying, the play/pause
 * button and analytics tracking in step. Playing means playWhenReady with STATE_READY; any paused
 * playWhenReady marks it stopped. The first READY with no mediaStartTime records a start time and
 * starts heartbeat and tick threads; ENDED stops both threads and logs the end.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.app.Activity
import android.util.Log
import android.widget.ImageView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.squareup.picasso.Picasso
import uk.co.spurs.official.R

class DicePlayerListener(
    private val context: Activity,
    private val playPauseButton: ImageView
) : Player.Listener {

    override fun onPlayerStateChanged(
        playWhenReady: Boolean, playbackState: Int
    ) { Log.d("DOCKED_PLAYER", "onIsPlayingChanged() called with: isPlaying = $playWhenReady")
        // With playWhenReady but buffering or idle, neither branch runs, so the flag and icon keep
        // their last state.
        if (playWhenReady && playbackState == Player.STATE_READY) {
            // Receives the flag's previous value, read before it is set true below; keep this
            // order.
            DockedMediaPlayer.trackMediaPlay(DockedMediaPlayer.isDockedDiceVideoPlaying)
            DockedMediaPlayer.isDockedDiceVideoPlaying = true
            Picasso.get().load(R.drawable.icon_pause_small).into(playPauseButton)
            playPauseButton.contentDescription =
                context.getString(R.string.acc_audio_actiivty_pause)
        } else if (!playWhenReady) {
            DockedMediaPlayer.isDockedDiceVideoPlaying = false
            //Set play icon at playPauseButton
            Picasso.get().load(R.drawable.icon_play_small).into(playPauseButton)
            DockedMediaPlayer.trackMediaPause()
            playPauseButton.contentDescription =
                context.getString(R.string.acc_audio_activity_play)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        Log.d("DOCKED_PLAYER", "onPlaybackStateChanged() called with: state = $playbackState")
        if (playbackState == Player.STATE_READY) {
            Log.d("DOCKED_PLAYER", "onPlaybackStateChanged() called with: Ready")
            // The null check keeps the setup to once per session, so a later READY after buffering
            // won't restart the threads.
            if (DockedMediaPlayer.mediaStartTime == null) {
                // Whole seconds: 5250 ms of epoch time becomes 5.
                DockedMediaPlayer.mediaStartTime = System.currentTimeMillis() / 1000
                DockedMediaPlayer.postHeartbeat(context)
                // heartBeatThread must be non-null once postHeartbeat returns, or the !! throws.
                DockedMediaPlayer.heartBeatThread!!.start()
                DockedMediaPlayer.startMediaTickThread()
            }
        } else if (playbackState == Player.STATE_ENDED) {
            /*If video is ended make isDockedDiceVideoPlaying false*/
            Log.d("DOCKED_PLAYER", "onPlaybackStateChanged() called with: End")
            // Ending does not reset mediaStartTime.
            DockedMediaPlayer.isDockedDiceVideoPlaying = false
            DockedMediaPlayer.trackMediaEnd(true)
            DockedMediaPlayer.stopMediaTickThread()
            DockedMediaPlayer.stopHeartBeatThread()
            //Set play icon at playPauseButton
            Picasso.get().load(R.drawable.icon_play_small).into(playPauseButton)
            playPauseButton.contentDescription =
                context.getString(R.string.acc_audio_activity_play)
        }
    }

    /**
     * Errors are logged only; the flag and icon are left as they were.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        Log.d("DOCKED_PLAYER", "onPlayerError() called with: error = $error")
    }
}
