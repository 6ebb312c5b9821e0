/*
 * Request body naming an event by id with an action that cannot be null.
 */
package com.rendarex.data.client.model.v2.request

import com.rendarex.data.client.model.event.EventAction

data class DeleteBookingBody(val eventId: Int, val action: EventAction)
