/*
 * Stops docked audio and releases its resources, empties the docked container, and clears
 * showAudioDockedPlayer.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.view.View
import android.view.ViewGroup

internal class AudioStopClickListener(private val parent: ViewGroup) : View.OnClickListener {

    override fun onClick(v: View?) {
        DockedMediaPlayer.ycAudioManager.stopAudioPlayBackAndReleaseResources(
            false
        )
        parent.removeAllViews()
        DockedMediaPlayer.showAudioDockedPlayer = false
    }
}
