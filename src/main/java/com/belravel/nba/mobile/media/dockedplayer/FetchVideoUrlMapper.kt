/*
 * RxJava Func1 that turns a PlayBackUrlResponse into DiceAPIManager's HLS video URL Observable.
 */
package com.belravel.nba.mobile.media.dockedplayer

import com.belravel.nba.mobile.video.dice.DiceAPIManager
import com.belravel.nba.mobile.video.dice.data.DiceVideoUrlResponse
import com.belravel.nba.mobile.video.dice.data.PlayBackUrlResponse
import rx.Observable
import rx.functions.Func1

internal object FetchVideoUrlMapper : Func1<PlayBackUrlResponse, Observable<out DiceVideoUrlResponse>> {

    override fun call(playBackUrlResponse: PlayBackUrlResponse): Observable<out DiceVideoUrlResponse> {
        // Returns the Observable itself, so its request work depends on how the chain subscribes
        // to it.
        return DiceAPIManager.getHLSVideoUrl(playBackUrlResponse)
    }
}
