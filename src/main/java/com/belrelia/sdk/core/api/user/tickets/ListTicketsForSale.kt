/*
 * Lists chosen tickets of an order for sale with a price, notes, expiry and split format, then
 * marks them Listed in the ticket cache. ListTicketsForSaleResponse makes the call.
 * ListTicketsForSaleFilter chooses which cached tickets to update and ListTicketsForSaleMapper
 * rewrites them. If the member id, mobile id or userId is missing, no call is made and the result
 * carries an error marked by ListTicketsForSaleUnauthorized.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.toRequest
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest

internal class ListTicketsForSale(
    val repository: TicketsRepository,
    val order: AXSOrder,
    val tickets: List<String>,
    val pricePerTicket: Float,
    val notes: String,
    val expirationFormat: AXSOfferListing.ExpirationFormat,
    val splitFormat: AXSOfferListing.SplitFormat,
) {
    suspend operator fun invoke(): AXSRequest<AXSOfferListing, AXSListingFailedError> {
        val userId = repository.userRepositoryProvider().profile?.userId
        val memberId: Long?
        val mobileId: Long?
        // Non-Flash orders are listed through the default Flash account
        if (order.system == AXSOrder.System.Flash) {
            memberId = order.memberId
            mobileId = order.mobileId
        } else {
            // getDefaultFlashUser can return null. In that case both ids are null and the
            // unauthorized branch below is taken.
            val flashUser = repository.userRepositoryProvider().getDefaultFlashUser()
            memberId = flashUser?.memberId
            mobileId = flashUser?.mobileId
        }
        return if (memberId == null || mobileId == null || userId == null)
            AXSRequest<AXSOfferListing, AXSListingFailedError>(
                null,
                AXSListingFailedError().with(
                    ListTicketsForSaleUnauthorized
                ),
                0
            )
        else
            AXSCall { ListTicketsForSaleResponse(this@ListTicketsForSale, memberId, mobileId, userId)() }.execute()
                .also {
                    // Only a response with data changes the cache. An error response leaves the
                    // cached tickets as they were.
                    if (it.data != null)
                        repository.updateCachedTickets(
                            predicate = ListTicketsForSaleFilter(this),
                            order = order,
                            transform = ListTicketsForSaleMapper(it)
                        )
                }
                .toRequest()
    }
}
