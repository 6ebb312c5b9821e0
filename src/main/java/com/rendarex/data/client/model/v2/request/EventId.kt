/*
 * Request body wrapping a single event id, which may be null.
 */
package com.rendarex.data.client.model.v2.request

data class EventId(val eventId: Int?)
