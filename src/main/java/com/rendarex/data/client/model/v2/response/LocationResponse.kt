package com.rendarex.data.client.model.v2.response

/**
 * Page of locations of a venue.
 */
data class LocationResponse(
    val total: Int,
    val items: List<Location>
)
