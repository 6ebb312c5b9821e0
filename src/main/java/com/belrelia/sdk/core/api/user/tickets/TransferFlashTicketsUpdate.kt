/*
 * Turns a ticket into a copy marked Forwarded to a fixed recipient, for use as a transform
 * function.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSTransferRecipient

/**
 * Every ticket gets the same recipient.
 */
internal class TransferFlashTicketsUpdate(private val recipient: AXSTransferRecipient) : (AXSTicket) -> AXSTicket {
    override fun invoke(ticket: AXSTicket): AXSTicket {
        return ticket.copy(
            status = AXSTicket.Status.Forwarded,
            forwardedTo = recipient
        )
    }
}
