/*
 * Term-search result holding the total count, the top-match list, and the one category list that
 * the deserializer filled.
 */
package com.belrelia.sdk.core.api.search

import com.belrelia.sdk.core.event.models.Event
import com.belrelia.sdk.core.performers.models.Artist
import com.belrelia.sdk.core.venues.models.Venue

data class SearchByCategoryResult(
    val totalResultsCount: Int,
    val topMatch: Any?,
    val artists: List<Artist>?,
    val events: List<Event>?,
    val venues: List<Venue>?
)
