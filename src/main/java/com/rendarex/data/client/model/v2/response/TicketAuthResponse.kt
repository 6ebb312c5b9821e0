package com.rendarex.data.client.model.v2.response

/**
 * Page of ticketing accounts linked to the user.
 */
data class TicketAuthResponse(
    val total: Int,
    val items: List<TicketAuth>
)
