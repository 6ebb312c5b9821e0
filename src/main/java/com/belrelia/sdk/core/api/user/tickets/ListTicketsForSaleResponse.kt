/*
 * Sends the listing request for a ListTicketsForSale. It passes the parent's tickets, price,
 * notes, expiry and split format, and its order, along with the resolved member, mobile and user
 * ids. The parent checks the result and wraps it.
 */
package com.belrelia.sdk.core.api.user.tickets

internal class ListTicketsForSaleResponse(
    private val parent: ListTicketsForSale,
    private val memberId: Long?,
    private val mobileId: Long?,
    private val userId: String,
) {
    suspend operator fun invoke() = parent.repository.listingApiProvider().listTicketsForSale(
        tickets = parent.tickets,
        pricePerTicket = parent.pricePerTicket,
        notes = parent.notes,
        expirationFormat = parent.expirationFormat,
        splitFormat = parent.splitFormat,
        memberId = memberId,
        mobileId = mobileId,
        order = parent.order,
        userId = userId
    )
}
