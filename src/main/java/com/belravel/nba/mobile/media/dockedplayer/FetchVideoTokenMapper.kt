/*
 * RxJava Func1 that swaps a digital access token for DiceAPIManager's access-check Observable
 * covering the docked item's video_id and live_event.
 */
package com.belravel.nba.mobile.media.dockedplayer

import com.belravel.nba.mobile.video.dice.DiceAPIManager
import com.belravel.nba.mobile.video.dice.data.AccessCheckResponse
import rx.Observable
import rx.functions.Func1

internal object FetchVideoTokenMapper : Func1<String, Observable<out AccessCheckResponse>> {

    /**
     * dockedMediaItem must be set before the chain runs; the !! throws otherwise.
     */
    override fun call(digitalAccessToken: String): Observable<out AccessCheckResponse> {
        return DiceAPIManager.checkAccesslevel(
            digitalAccessToken,
            DockedMediaPlayer.dockedMediaItem!!.video_id,
            DockedMediaPlayer.dockedMediaItem!!.live_event
        )
    }
}
