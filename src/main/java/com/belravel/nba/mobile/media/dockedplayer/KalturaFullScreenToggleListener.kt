package com.belravel.nba.mobile.media.dockedplayer

import com.kaltura.playersdk.PlayerViewController
import com.kaltura.playersdk.events.KPFullScreenToggledEventListener

/**
 * Stateless singleton, so one instance can be shared by every docked Kaltura player.
 */
object KalturaFullScreenToggleListener : KPFullScreenToggledEventListener {

    override fun onKPlayerFullScreenToggled(playerViewController: PlayerViewController, isFullscreen: Boolean) {
        // Full-screen toggling is ignored by the docked player
    }
}
