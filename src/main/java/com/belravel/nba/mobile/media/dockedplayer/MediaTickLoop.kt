/*
 * Every 10 seconds on a background thread, calls DockedMediaPlayer.trackMediaTick on the
 * activity's UI thread, but only while isDockedDiceVideoPlaying is true. An interrupt ends the
 * loop.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.app.Activity
import android.util.Log

class MediaTickLoop(private val context: Activity?) : Runnable {

    override fun run() {
        while (true) {
            try {
                Log.d("DOCKED_PLAYER", "mParticle media tick thread : " + DockedMediaPlayer.isDockedDiceVideoPlaying)
                Thread.sleep(10000L)
            } catch (e: InterruptedException) {
                Log.d("DOCKED_PLAYER", "interrupted")
                return
            }
            if (DockedMediaPlayer.isDockedDiceVideoPlaying) {
                context?.runOnUiThread {
                    DockedMediaPlayer.trackMediaTick()
                }
            }
        }
    }
}
