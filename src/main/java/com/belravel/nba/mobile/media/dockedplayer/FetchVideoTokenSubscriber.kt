/*
 * Ends the access-check stream by passing each AccessCheckResponse, with the activity, to
 * DockedMediaPlayer.fetchVideoUrl.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.app.Activity
import com.belravel.nba.mobile.video.dice.data.AccessCheckResponse
import rx.Subscriber

class FetchVideoTokenSubscriber(private val context: Activity) :
    Subscriber<AccessCheckResponse>() {

    override fun onNext(accessCheckResponse: AccessCheckResponse) {
        DockedMediaPlayer.fetchVideoUrl(accessCheckResponse, context)
    }

    /**
     * Completion and errors take no action.
     */
    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {

    }
}
