package com.belrelia.sdk.core.api.content.artists

import com.belrelia.sdk.core.event.models.Event
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.performers.models.Artist

class ArtistsRepository internal constructor(private val apiProvider: () -> ArtistsApi) {

    /**
     * Fetches the performers response and picks the artist whose id matches
     */
    fun getArtistById(id: Long): AXSCall<Artist, AXSApiError> = AXSCall({
        // The inner call runs first and its result is awaited, so the outer call reports only
        // after the performers response arrives.
        val response = AXSCall( {
            apiProvider().getArtistById(id)
        }
        ).executeAsync()

        // Data is null when the request failed or no returned artist has the requested id; error
        // and code pass through unchanged.
        AXSRequest(
            data = response.data?.artists?.firstOrNull { it.id == id },
            error = response.error,
            responseCode = response.responseCode
        )
    })

    /**
     * Fetches a list of events for a specific artist
     * @param artistId The ID of the artist
     * @return A list of Event objects associated with the artist
     */
    fun getEventsForArtist(artistId: Long): AXSCall<List<Event>, AXSApiError> = AXSCall({
        // Reuses getArtistById, so an unmatched id yields null events with the original response
        // code.
        val response = getArtistById(artistId).executeAsync()

        // Events are null, not empty, whenever no matching artist was found.
        AXSRequest(
            data = response.data?.events,
            error = response.error,
            responseCode = response.responseCode
        )
    })
}
