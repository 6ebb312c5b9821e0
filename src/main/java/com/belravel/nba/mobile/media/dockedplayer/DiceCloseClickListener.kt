/*
 * Dismisses the docked video: empties the container, saves the playback position, clears
 * showDiceDockedPlayer and drops both player references.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.app.Activity
import android.view.View
import android.view.ViewGroup

internal class DiceCloseClickListener(private val parent: ViewGroup, private val context: Activity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        parent.removeAllViews()
        // Saved before the fields below are nulled, so any player state it reads still exists.
        DockedMediaPlayer.saveDiceMediaLastKnownPosition(context)
        DockedMediaPlayer.showDiceDockedPlayer = false
        DockedMediaPlayer.dorisPlayerView = null
        DockedMediaPlayer.dorisPlayer = null
    }
}
