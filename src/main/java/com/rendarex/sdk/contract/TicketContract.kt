/*
 * Hosts implement TicketListener to learn which Ticket the list's user picked.
 */
package com.rendarex.sdk.contract

import com.rendarex.data.client.model.v2.response.Ticket

/** The ticket wallet's screens: the list tells its host which ticket was chosen. */
interface TicketContract {
    interface TicketListener {
        fun onTicketSelected(ticket: Ticket)
    }
}
