/*
 * Gson fills the two private nested wrappers from the featuredEvents and eventsNearYou JSON
 * objects, and the getters unwrap them so callers read the event lists directly.
 */
package com.belrelia.sdk.core.api.content.events

import com.belrelia.sdk.core.event.models.home.HomeEvent
import com.google.gson.annotations.SerializedName

/**
 * API response wrapper for home screen events.
 */
data class HomeEventsResponse(
    @SerializedName("featuredEvents") private val featuredEvents: EventsWrapper,
    @SerializedName("eventsNearYou") private val eventsNearYou: EventsNearYouWrapper
) {
    data class EventsWrapper(
        @SerializedName("events") val events: List<HomeEvent>
    )

    data class EventsNearYouWrapper(
        @SerializedName("meta") val meta: MetaInfo,
        @SerializedName("events") val events: List<HomeEvent>
    )

    fun getFeaturedEvents(): List<HomeEvent> = featuredEvents.events

    fun getEventsNearYou(): List<HomeEvent> = eventsNearYou.events

    /**
     * Pagination data exists only for the near-you section, because the featured wrapper carries
     * no meta.
     */
    fun getMeta(): MetaInfo = eventsNearYou.meta
}
