/*
 * Closes the docked Kaltura player on tap: saves its position, clears its show flag, drops the
 * player and empties the host view.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.app.Activity
import android.view.View
import android.view.ViewGroup

class KalturaCloseClickListener(private val context: Activity, private val parent: ViewGroup) : View.OnClickListener {

    override fun onClick(v: View?) {
        DockedMediaPlayer.saveKalturaMediaLastKnownPosition(context)
        DockedMediaPlayer.showKalturaDockedPlayer = false
        DockedMediaPlayer.kalturaPlayer = null
        parent.removeAllViews()
    }
}
