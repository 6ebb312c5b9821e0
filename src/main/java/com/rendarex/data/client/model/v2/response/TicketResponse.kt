package com.rendarex.data.client.model.v2.response

/**
 * Page of the user's tickets.
 */
data class TicketResponse(
    val total: Int,
    val next: String?,
    val previous: String?,
    val items: List<Ticket>
)
