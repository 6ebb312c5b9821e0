/*
 * Ends the video URL stream by passing each DiceVideoUrlResponse, with the activity, to
 * DockedMediaPlayer.setUpPlayer.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.app.Activity
import android.util.Log
import com.belravel.nba.mobile.video.dice.data.DiceVideoUrlResponse
import rx.Subscriber

class FetchVideoUrlSubscriber(private val context: Activity) :
    Subscriber<DiceVideoUrlResponse>() {

    override fun onCompleted() {

    }

    /**
     * Errors are only logged, under the "Check_Token" tag; no player is set up.
     */
    override fun onError(e: Throwable) {
        Log.d("Check_Token", "onError() called with: e = [$e]")
    }

    override fun onNext(diceVideoUrlResponse: DiceVideoUrlResponse) {
        DockedMediaPlayer.setUpPlayer(diceVideoUrlResponse, context)
    }
}
