/*
 * Resets the docked Doris player: empties the host view if one is set, clears its show flag, and
 * releases the player and its view.
 */
package com.belravel.nba.mobile.media.dockedplayer

object ResetDorisPlayerRunnable: Runnable {

    override fun run() {
        if(DockedMediaPlayer.parentView != null){
            DockedMediaPlayer.parentView!!.removeAllViews()
        }
        DockedMediaPlayer.showDiceDockedPlayer = false
        DockedMediaPlayer.dorisPlayerView = null
        DockedMediaPlayer.dorisPlayer = null
    }
}
