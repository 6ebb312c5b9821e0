/*
 * Pairs a response Ticket with an optional pass string, which may be null.
 */
package com.rendarex.data.client.model.v2.body

import com.rendarex.data.client.model.v2.response.Ticket

data class TicketPassItem(
    val ticket: Ticket,
    val pass: String?
)
