package com.belrelia.sdk.core.api.content.venues

import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.venues.models.Venue

/**
 * Venues repository for coordinating between Venues API and mapping to venue models.
 */
class VenuesRepository(
    private val apiProvider: () -> VenuesApi
) {
    /**
     * The outer call yields null data when no returned venue has the requested id, while still
     * passing on the error and response code.
     */
    fun getVenueById(id: Long): AXSCall<Venue, AXSApiError> {
        return AXSCall {
            // The inner request runs inside the outer call, so the API is only reached when the
            // outer call is executed.
            val res = AXSCall { apiProvider().getVenueById(id) }.executeAsync()
            // The response may hold several venues; pick the one with the requested id
            val venue = res.data?.venues?.find { it.id == id }
            AXSRequest(
                venue,
                res.error,
                res.responseCode
            )
        }
    }
}
