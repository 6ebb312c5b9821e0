package com.rendarex.data.client.model.v2.response

/**
 * Page of e-mail addresses that tickets are sent to.
 */
data class TicketEmailsResponse(
    val total: Int,
    val items: List<TicketEmail>
)
