package com.rendarex.data.client.model.v2.response

/**
 * A place inside a venue, shown on the map.
 */
data class Location(
    val id: Int,
    val title: String?,
    val description: String?,
    val geoLat: String?,
    val geoLong: String?,
    val imageUrl: String?
)
