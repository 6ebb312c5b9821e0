/*
 * Wraps an events API in deferred AXSCall objects and turns each raw response into the single
 * event, list, count or home-page data the caller asked for. The API and the user repository come
 * in as providers and are invoked only when a call body runs, not at construction. Most methods
 * run an inner AXSCall with executeAsync inside the outer one, then pass error and responseCode
 * through unchanged and map only the data.
 */
package com.belrelia.sdk.core.api.content.events

import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.event.models.Event
import com.belrelia.sdk.core.event.models.EventCategory
import com.belrelia.sdk.core.location.models.Location
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSCall
import com.belrelia.sdk.core.networking.AXSRequest
import java.util.Date

class EventsRepository(
    private val apiProvider: () -> EventsApi,
    private val userRepositoryProvider: () -> UserRepository,
) {

    /**
     * The response may hold several events, and only the one whose id equals eventId is kept. A
     * successful response without that id therefore yields null data with a null error.
     */
    fun getEventById(eventId: Long): AXSCall<Event, AXSApiError> = AXSCall {
        val response = AXSCall { apiProvider().getEventById(eventId) }.executeAsync()
        AXSRequest(
            data = response.data?.events?.firstOrNull { it.id == eventId },
            error = response.error,
            responseCode = response.responseCode,
        )
    }

    fun getEventsForVenue(venueId: Long, page: Int, rows: Int): AXSCall<List<Event>, AXSApiError> = AXSCall {
        // The venue id goes last in the API call, after page and rows, unlike its place in this
        // method's parameters.
        val response = AXSCall { apiProvider().getEventForVenue(page, rows, venueId) }.executeAsync()
        AXSRequest(
            data = response.data?.events,
            error = response.error,
            responseCode = response.responseCode,
        )
    }

    fun getEventsForCategories(
        categories: List<EventCategory>,
        page: Int,
        rows: Int,
        start: Date?,
        end: Date?,
        location: Location?,
    ): AXSCall<EventsResponse, AXSApiError> = AXSCall {
        // There is no inner call or mapping here, so the caller gets the whole EventsResponse,
        // including any fields the other methods drop.
        apiProvider().getEvents(categories, page, rows, start, end, location)
    }

    fun getEventsFrom(
        page: Int,
        rows: Int,
        start: Date?,
        end: Date?,
        location: Location?,
    ): AXSCall<List<Event>, AXSApiError> = AXSCall {
        val response = AXSCall { apiProvider().getEventsFrom(page, rows, start, end, location) }.executeAsync()
        AXSRequest(
            data = response.data?.events,
            error = response.error,
            responseCode = response.responseCode,
        )
    }

    fun getEventsWithPage(
        page: Int,
        rows: Int,
        location: Location?,
    ): AXSCall<HomeEventsData, AXSAuthorizationApiError> = AXSCall {
        // The user id is only sent for an authorized user
        val userId = userRepositoryProvider().let { repository ->
            repository.getProfile()?.userId?.takeIf { repository.isAuthorized() }
        }

        // userId is null both when there is no profile and when the user is not authorized, and it
        // is passed to the API in either case.
        val response = AXSCall { apiProvider().getHomeEvents(page, rows, location, userId) }.executeAsync()
        AXSRequest(
            data = response.data?.let {
                // The response is split into featured, nearby and meta parts. Data stays null when
                // the response carried none.
                HomeEventsData(
                    featuredEvents = it.getFeaturedEvents(),
                    eventsNearYou = it.getEventsNearYou(),
                    meta = it.getMeta(),
                )
            },
            error = response.error,
            responseCode = response.responseCode,
        )
    }

    fun getFeaturedRescheduledEventsForCategory(
        category: EventCategory,
        location: Location?,
    ): AXSCall<List<Event>, AXSApiError> = AXSCall {
        val response = AXSCall { apiProvider().getFeaturedRescheduledEvents(category, location) }.executeAsync()
        AXSRequest(
            data = response.data?.event ?: emptyList(),
            error = response.error,
            responseCode = response.responseCode,
        )
    }

    fun getRescheduledEventsForCategory(
        category: EventCategory,
        page: Int,
        rows: Int,
        location: Location?,
    ): AXSCall<List<Event>, AXSApiError> = AXSCall {
        val response = AXSCall { apiProvider().getNonFeaturedRescheduledEventsForCategory(category, location, page, rows) }.executeAsync()
        AXSRequest(
            data = response.data?.event ?: arrayListOf(),
            error = response.error,
            responseCode = response.responseCode,
        )
    }

    fun getRescheduledEventsCountForCategory(
        category: EventCategory,
        location: Location?,
    ): AXSCall<Int, AXSApiError> = AXSCall {
        // This uses the same endpoint as the method above but without page and rows, and reads
        // only meta.total. A failed request reports a count of 0 alongside its error.
        val response = AXSCall { apiProvider().getNonFeaturedRescheduledEventsForCategory(category, location) }.executeAsync()
        AXSRequest(
            data = response.data?.meta?.total ?: 0,
            error = response.error,
            responseCode = response.responseCode,
        )
    }
}
