package com.belrelia.sdk.core.api.content.events

import com.belrelia.sdk.core.event.models.Event

/**
 * API response wrapper for rescheduled events.
 */
data class RescheduledEventsResponse(
    val meta: MetaInfo,
    val event: List<Event>?
)
