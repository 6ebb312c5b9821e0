/*
 * Retracts one listing on an order for a given user. Each invocation makes a new call through the
 * repository's listing API provider.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSOrder

internal class RetractListingResponse(
    private val repository: TicketsRepository,
    private val listing: AXSOfferListing,
    private val order: AXSOrder,
    private val userId: String
) {

    suspend operator fun invoke() = repository.listingApiProvider().retractListing(listing, order, userId)

}
