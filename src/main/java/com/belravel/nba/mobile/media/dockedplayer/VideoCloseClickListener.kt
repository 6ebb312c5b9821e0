/*
 * Closes the docked video player on tap. It empties the host view, clears the show flag, stops
 * playback, drops the view, and writes 1 as the saved position under buildKey().
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.content.Context
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup

class VideoCloseClickListener(private val parent: ViewGroup, private val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        parent.removeAllViews()
        DockedMediaPlayer.showVideoDockedPlayer = false
        DockedMediaPlayer.videoPlayerView!!.stopPlayback()
        DockedMediaPlayer.videoPlayerView = null
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(DockedMediaPlayer.buildKey(), 1).apply()
    }
}
