/*
 * Matches a cached ticket when its id appears in the parent's list of ticket ids being listed.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.models.AXSTicket

internal class ListTicketsForSaleFilter(private val parent: ListTicketsForSale) : (AXSTicket) -> Boolean {
    override fun invoke(ticket: AXSTicket) = ticket.id in parent.tickets
}
