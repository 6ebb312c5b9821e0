/*
 * Venue record where only the title is required; id, city, state and coordinates may each be null.
 */
package com.belrelia.sdk.core.models

data class AXSVenue(
    val id: String?,
    val title: String,
    val city: String?,
    val state: String?,
    val latitude: Double?,
    val longitude: Double?
) {
    override fun toString(): String {
        return "AXSVenue(id=$id, title=$title, city=$city, state=$state, latitude=$latitude, longitude=$longitude)"
    }

}
