/*
 * A single process-wide flag held in the companion object, so it outlives any one fragment but not
 * the process.
 */
package com.rendarex.sdk.fragment.tickets

/**
 * The state of a ticket share in progress: whether the user picked a way to share in the share
 * sheet (SharingMethodBroadcastReceiver sets it), read when the tickets screen comes back.
 */
class TicketSharingSettings {
    companion object {
        var sharingMethodSelected: Boolean = false
    }
}
