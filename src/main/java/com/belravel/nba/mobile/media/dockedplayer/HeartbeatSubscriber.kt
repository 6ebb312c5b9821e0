/*
 * Reacts to each heartbeat response by its status. For 401/403 and 409 it saves the docked media
 * position and shows a popup with a message, passing ResetDorisPlayerRunnable or
 * ClearDorisPlayerRunnable respectively. Any other status stores the returned interval in
 * DockedMediaPlayer.heartBeatTimeInterval, which HeartbeatLoop reads for its next sleep.
 * Completion and errors do nothing, so a failed request keeps the previous interval.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.app.Activity
import android.util.Log
import com.belravel.common.android.util.Popup
import com.belravel.nba.mobile.video.dice.data.HeartBeatResponse
import rx.Subscriber

class HeartbeatSubscriber(private val context: Activity) :
    Subscriber<HeartBeatResponse>() {

    override fun onCompleted() {
        // No-op
    }

    override fun onError(e: Throwable) {
        // No-op
    }

    override fun onNext(heartBeatResponse: HeartBeatResponse?) {
        when (heartBeatResponse!!.status) {
            401, 403 -> {
                DockedMediaPlayer.saveDiceMediaLastKnownPosition(context)
                Popup.actionPopup(
                    context,
                    "", "You do not have access to this content.",
                    ResetDorisPlayerRunnable,
                    "OK"
                )
            }
            409 -> {
                DockedMediaPlayer.saveDiceMediaLastKnownPosition(context)
                Popup.actionPopup(
                    context,
                    "", "You may watch Premium content on a maximum of two devices at once.",
                    ClearDorisPlayerRunnable,
                    "OK"
                )
            }
            else -> {
                Log.d("DOCKED_PLAYER", "onNext() called with: heartBeatResponse = ${heartBeatResponse.heartbeatInterval}")
                // The response interval is scaled by 1000 to the milliseconds that Thread.sleep
                // takes; for example, 30 becomes 30000 ms.
                DockedMediaPlayer.heartBeatTimeInterval = heartBeatResponse.heartbeatInterval * 1000L
            }
        }
    }
}
