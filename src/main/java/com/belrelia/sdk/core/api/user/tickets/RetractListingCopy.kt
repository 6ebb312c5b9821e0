package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.models.AXSTicket

// Marks a ticket as available again once its listing is retracted
internal object RetractListingCopy: (AXSTicket) -> AXSTicket {

    override fun invoke(it: AXSTicket): AXSTicket {
        // Only the status changes; every other field is copied from the original ticket.
        return it.copy(status = AXSTicket.Status.Available)
    }

}
