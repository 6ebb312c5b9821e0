/*
 * Returns a copy of a ticket with its status set to Available.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.models.AXSTicket

internal val RecallFlashTicketsMapper = { ticket: AXSTicket ->
    ticket.copy(status = AXSTicket.Status.Available)
}
