package com.rendarex.data.client.model.v2.response

/** The id of the event a ticket is for: the event's own id, else the ticket provider's event id. */
val Ticket.eventId: String?
    get() = event?.id?.toString() ?: externalEventId?.toString()
