package com.rendarex.data.client.model.v2.response

/**
 * Link through which a ticket is shared.
 */
data class TicketShareLink(
    val url: String?
)
