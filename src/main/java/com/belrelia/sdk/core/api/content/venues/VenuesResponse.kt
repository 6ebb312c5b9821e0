package com.belrelia.sdk.core.api.content.venues

import com.belrelia.sdk.core.venues.models.Venue
import com.google.gson.annotations.SerializedName

/**
 * API response wrapper for get venues request.
 */
data class VenuesResponse(
    @SerializedName("venues") val venues: List<Venue>
)
