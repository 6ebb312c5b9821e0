/*
 * Toggles docked audio through the shared ycAudioManager, first stopping other playback services
 * whenever audio is not already playing.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.content.Context
import android.view.View

internal class AudioPlayPauseClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!DockedMediaPlayer.ycAudioManager.isAudioPlaying()) {
            DockedMediaPlayer.stopOtherPlaybackServices(context)
        }
        DockedMediaPlayer.ycAudioManager.playPauseDefaultAction()
    }
}
