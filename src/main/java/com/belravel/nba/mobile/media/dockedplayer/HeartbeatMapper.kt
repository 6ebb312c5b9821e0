/*
 * Turns a token into a DiceAPIManager heartbeat Observable, posting the JSON body held in a shared
 * reference.
 */
package com.belravel.nba.mobile.media.dockedplayer

import com.belravel.nba.mobile.video.dice.DiceAPIManager
import com.belravel.nba.mobile.video.dice.data.HeartBeatResponse
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import rx.Observable
import rx.functions.Func1

class HeartbeatMapper(private val jsonBody: Ref.ObjectRef<JSONObject?>): Func1<String, Observable<out HeartBeatResponse>> {

    /**
     * The Ref is read on each call, so a body assigned after construction is still the one sent.
     */
    override fun call(token: String?): Observable<out HeartBeatResponse> {
        return DiceAPIManager.postHeartBeat(token, jsonBody.element)
    }
}
