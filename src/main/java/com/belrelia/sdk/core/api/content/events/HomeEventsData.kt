/*
 * Home feed payload: featured events, events nearby, and response metadata.
 */
package com.belrelia.sdk.core.api.content.events

import com.belrelia.sdk.core.event.models.home.HomeEvent

data class HomeEventsData(
    val featuredEvents: List<HomeEvent>,
    val eventsNearYou: List<HomeEvent>,
    val meta: MetaInfo,
)
