/*
 * Retracts a ticket listing for the signed-in user and, when the call returns data, marks that
 * listing's cached tickets in the order as Available before converting the response for the
 * caller. The user id is read first, and without a profile the function returns an unauthorized
 * error and makes no network call.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.api.toRequest
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.with
import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest

/**
 * Retract a listing
 */
internal suspend fun TicketsRepository.retractListing(listing: AXSOfferListing, order: AXSOrder): AXSRequest<Boolean, AXSAuthorizationApiError> {
    // The response code is 0 because no request was sent.
    val userId = userRepositoryProvider.invoke().profile?.userId ?: return AXSRequest(
        data = null,
        error = AXSAuthorizationApiError().with { unauthorized = true },
        responseCode = 0
    )

    val response = AXSCall {
        listingApiProvider.invoke().retractListing(listing, order, userId)
    }.execute()

    // An error response leaves the cache untouched.
    if (response.data != null) {
        // only the tickets that belong to the retracted listing are updated
        this.updateCachedTickets(
            { this.listing?.id == listing.id },
            order,
            transform = {
                copy(status = AXSTicket.Status.Available)
            }
        )
    }

    return response.toRequest()
}
