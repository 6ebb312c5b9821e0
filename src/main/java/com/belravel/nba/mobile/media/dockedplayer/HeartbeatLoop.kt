/*
 * Runs as a background loop that wakes repeatedly and asks DockedMediaPlayer to post a heartbeat
 * on the activity's UI thread. Only an interrupt ends the loop.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.app.Activity
import android.util.Log

class HeartbeatLoop(private val context: Activity?) : Runnable {

    override fun run() {
        while (true) {
            try {
                Log.d("DOCKED_PLAYER", "heartbeat thread")
                // The interval is reread on each pass, so a value stored by HeartbeatSubscriber
                // applies from the next sleep. While it is null, the sleep is 10000 ms.
                Thread.sleep(DockedMediaPlayer.heartBeatTimeInterval ?: 10000L)
            } catch (e: InterruptedException) {
                Log.d("DOCKED_PLAYER", "interrupted")
                return
            }
            // Until an interval is known, no heartbeat is posted and the loop only waits.
            if (DockedMediaPlayer.heartBeatTimeInterval != null) {
                Log.d("DOCKED_PLAYER", "post heart beat, heart beat interval:" + DockedMediaPlayer.heartBeatTimeInterval)
                context?.runOnUiThread {
                    context?.let { context ->
                        DockedMediaPlayer.postHeartbeat(context)
                    }
                }
            }
        }
    }
}
