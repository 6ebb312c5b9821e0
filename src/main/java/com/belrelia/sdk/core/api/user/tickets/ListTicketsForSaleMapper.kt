/*
 * Copies a ticket with status Listed and with the response data cast to AXSOfferListing as its
 * listing. The listing is null when the response holds no data.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.networking.AXSResponse

internal class ListTicketsForSaleMapper(private val response: AXSResponse<*, *>) : (AXSTicket) -> AXSTicket {
    override fun invoke(ticket: AXSTicket) = ticket.copy(
        status = AXSTicket.Status.Listed,
        listing = response.data as AXSOfferListing?
    )
}
