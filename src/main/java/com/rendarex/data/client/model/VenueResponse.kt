/*
 * Maps the JSON keys success and items onto isSuccess and venueList, which stay false and null
 * when absent.
 */
package com.rendarex.data.client.model

import com.google.gson.annotations.SerializedName
import com.rendarex.data.client.model.v2.response.Venue

data class VenueResponse (
    @SerializedName("success") val isSuccess: Boolean = false,
    @SerializedName("items") val venueList: List<Venue>? = null
)
