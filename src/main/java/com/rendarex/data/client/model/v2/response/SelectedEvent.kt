/*
 * Pairs an Event with an optional action and type, an id and timestamps, while equality looks at
 * the event only.
 */
package com.rendarex.data.client.model.v2.response

import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.event.EventAction
import com.rendarex.data.client.model.event.EventActionType

data class SelectedEvent(
    val id: Int,
    val event: Event,
    val action: EventAction?,
    val type: EventActionType?,
    val createdAt: String,
    val updatedAt: String
) {

    // Two selections are the same when they refer to the same event
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as SelectedEvent
        // Ids, actions and timestamps are ignored, so a set keeps one selection per event.
        return event == other.event
    }

    override fun hashCode(): Int {
        // Must hash only the fields that equals compares.
        return event.hashCode()
    }
}
