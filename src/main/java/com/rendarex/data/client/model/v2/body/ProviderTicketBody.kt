/*
 * Wraps a list of ProviderTicket entries so several tickets travel in one body.
 */
package com.rendarex.data.client.model.v2.body

data class ProviderTicketBody(
    val ticketStoreRequests: List<ProviderTicket>
)
