package com.rendarex.data.client.model.v2.response

/**
 * Page of the user's bookings.
 */
data class BookingResponse(
    val total: Int,
    val next: String?,
    val previous: String?,
    val items: List<SelectedEvent>
)
