/*
 * Shared Kaltura player error listener that logs each error's code and message.
 */
package com.belravel.nba.mobile.media.dockedplayer

import android.util.Log
import com.kaltura.playersdk.PlayerViewController
import com.kaltura.playersdk.events.KPErrorEventListener
import com.kaltura.playersdk.types.KPError

internal object KalturaErrorListener: KPErrorEventListener {
    /**
     * Safe calls let a null error log "null" for both fields rather than throw.
     */
    override fun onKPlayerError(controller: PlayerViewController?, e: KPError?) {
        Log.d("DOCKED_PLAYER", "onKPlayerError() called with: error code = ${e?.errorCode}, error message = ${e?.errorMsg}")
    }
}
