/*
 * Makes the conversion call for a ConvertTicketsToFlash, taking the repository, tickets and region
 * from its parent. mapNotNull drops every ticket without a barcode from ticketIds.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.models.AXSTicket

internal class ConvertTicketsToFlashResponse(
    private val parent: ConvertTicketsToFlash,
    private val userId: String,
    private val contextId: String
) {
    suspend operator fun invoke() = parent.repository.conversionApiProvider().convertTickets(
        userId = userId,
        contextId = contextId,
        ticketIds = parent.tickets.mapNotNull(AXSTicket::barcode),
        regionId = parent.order.region.regionId
    )
}
