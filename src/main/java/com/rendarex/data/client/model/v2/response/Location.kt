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
) {
    /** A position the device reports: its coordinates, with no description or image. */
    constructor(id: Int, title: String?, latitude: Double, longitude: Double) :
        this(id, title, null, latitude.toString(), longitude.toString(), null)
}
