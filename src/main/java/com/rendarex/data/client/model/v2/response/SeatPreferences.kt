/*
 * Immutable value pairing a seat tier's id and name with a venue id and description.
 */
package com.rendarex.data.client.model.v2.response

data class SeatPreferences(
    val seatTierId: Int,
    val seatTierName: String,
    val seatVenueId: Int,
    val seatDescription: String
)
