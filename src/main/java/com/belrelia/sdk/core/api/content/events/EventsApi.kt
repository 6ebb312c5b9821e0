/*
 * Builds GET requests for the events service: one event by id, paged event lists filtered by
 * dates, location, categories or venue, the personalised home feed, and searches for rescheduled
 * events. Each public method fills an AXSRequest with a URL from buildUrl, a query map, a
 * dataReader that parses the body stream with gson into a typed response, and an errorReader. It
 * then returns the result of addRequiredParameters. configureGson adds a Date deserializer and an
 * array adapter factory to the superclass's Gson setup. The two rescheduled-event methods share
 * one private builder and differ only in sort and paging.
 */
package com.belrelia.sdk.core.api.content.events

import android.text.TextUtils
import com.belrelia.sdk.core.api.ApiType
import com.belrelia.sdk.core.api.AxsApiDelegate
import com.belrelia.sdk.core.api.token.AXSAuthorizationApiError
import com.belrelia.sdk.core.api.token.AuthorizedApi
import com.belrelia.sdk.core.event.models.ArraysTypeAdapterFactory
import com.belrelia.sdk.core.event.models.EventCategory
import com.belrelia.sdk.core.http.serializers.DateDeserializer
import com.belrelia.sdk.core.location.models.Location
import com.belrelia.sdk.core.models.AXSEventTicketingStatus
import com.belrelia.sdk.core.networking.AXSApiError
import com.belrelia.sdk.core.networking.AXSRequest
import com.belrelia.sdk.core.utils.DateUtils
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import java.io.InputStreamReader
import java.util.Date

class EventsApi(apiDelegate: AxsApiDelegate) : AuthorizedApi(apiDelegate) {
    companion object {
        /**
         * The %s placeholder takes the event id passed to buildUrl as its extra argument.
         */
        private const val ENDPOINT_GET_EVENT_BY_ID = "events/%s"
        private const val ENDPOINT_GET_EVENTS = "events"
        /**
         * Same path as ENDPOINT_GET_EVENTS; venue requests differ only by carrying a venueId query
         * parameter.
         */
        private const val ENDPOINT_GET_EVENTS_FOR_VENUE = "events"
        private const val ENDPOINT_GET_HOME_EVENTS = "mobile/home"
        private const val ENDPOINT_GET_RESCHEDULED_EVENTS = "rawSearch"

        /**
         * Both statuses are always sent together, as a comma-joined list of their codes in
         * ticketingStatusIds.
         */
        private val RESCHEDULED_STATUSES = listOf(
            AXSEventTicketingStatus.Rescheduled,
            AXSEventTicketingStatus.RescheduledAndVenueChange,
        )
    }

    /**
     * Builds on the superclass configuration rather than replacing it, so its settings stay and
     * these two adapters are registered after them.
     */
    override fun configureGson(builder: GsonBuilder): GsonBuilder =
        super.configureGson(builder).let {
            it.registerTypeAdapter(Date::class.java, DateDeserializer())
                .registerTypeAdapterFactory(ArraysTypeAdapterFactory())
        }

    /**
     * Requests one event with promotions included; the reply still arrives as an EventsResponse
     * with a meta block and an events list.
     */
    fun getEventById(eventId: Long): AXSRequest<EventsResponse, AXSApiError> =
        AXSRequest(
            url = buildUrl(
                ApiType.Web,
                ENDPOINT_GET_EVENT_BY_ID,
                eventId,
            ),
            method = AXSRequest.Method.GET,
            query = hashMapOf<String, String>(
                "includes" to "promotions",
            ),
            dataReader = {
                gson.fromJson<EventsResponse>(
                    JsonReader(InputStreamReader(it)),
                    EventsResponse::class.java,
                )
            },
            errorReader = AXSRequest.defaultErrorReader,
        ).addRequiredParameters()

    /**
     * page, rows and venueId are all required and go out as their decimal strings.
     */
    fun getEventForVenue(
        page: Int,
        rows: Int,
        venueId: Long,
    ): AXSRequest<EventsResponse, AXSApiError> =
        AXSRequest(
            url = buildUrl(ApiType.Web, ENDPOINT_GET_EVENTS_FOR_VENUE),
            method = AXSRequest.Method.GET,
            query = hashMapOf(
                "page" to "$page",
                "rows" to "$rows",
                "venueId" to "$venueId"
            ),
            dataReader = {
                gson.fromJson<EventsResponse>(
                    JsonReader(InputStreamReader(it)),
                    EventsResponse::class.java,
                )
            },
            errorReader = AXSRequest.defaultErrorReader,
        ).addRequiredParameters()

    fun getEvents(
        categories: List<EventCategory>,
        page: Int,
        rows: Int,
        startDate: Date?,
        endDate: Date?,
        location: Location?,
    ): AXSRequest<EventsResponse, AXSApiError> {
        // With no start date the search begins at the current UTC time, so a null startDate does
        // not widen the search into the past.
        val start = if (startDate == null) {
            DateUtils.getCurrentUTCDateTimeString()
        } else {
            DateUtils.preFormatDate(startDate)
        }
        return AXSRequest(
            url = buildUrl(ApiType.Web, ENDPOINT_GET_EVENTS),
            method = AXSRequest.Method.GET,
            query = hashMapOf<String, String>(
                "page" to page.toString(),
                "rows" to rows.toString(),
                "start" to start,
            ).apply {
                // The end bound is sent only when given; without it the query has no upper date
                // limit.
                endDate?.let {
                    this["end"] = DateUtils.preFormatDate(it)
                }
                // Latitude and longitude are sent together as a pair or not at all.
                location?.let { location ->
                    this["lat"] = location.latitude.toString()
                    this["long"] = location.longitude.toString()
                }
                // Categories are sent by enum ordinal, so reordering EventCategory changes the
                // values sent; for example ordinals 0 and 2 become majorCat=0,2, and an empty list
                // sends majorCat as an empty string.
                this["majorCat"] = TextUtils.join(",", categories.map { it.ordinal })
            },
            dataReader = {
                gson.fromJson<EventsResponse>(
                    JsonReader(InputStreamReader(it)),
                    EventsResponse::class.java,
                )
            },
            errorReader = AXSRequest.defaultErrorReader,
        ).addRequiredParameters()
    }

    /**
     * Sends the same query as getEvents but with no majorCat parameter, so no category filter is
     * applied.
     */
    fun getEventsFrom(
        page: Int,
        rows: Int,
        startDate: Date?,
        endDate: Date?,
        location: Location?,
    ): AXSRequest<EventsResponse, AXSApiError> {
        val start = if (startDate == null) {
            DateUtils.getCurrentUTCDateTimeString()
        } else {
            DateUtils.preFormatDate(startDate)
        }
        return AXSRequest(
            url = buildUrl(ApiType.Web, ENDPOINT_GET_EVENTS),
            method = AXSRequest.Method.GET,
            query = hashMapOf<String, String>(
                "page" to "$page",
                "rows" to "$rows",
                "start" to start,
            ).apply {
                endDate?.let {
                    this["end"] = DateUtils.preFormatDate(it)
                }
                location?.let { location ->
                    this["lat"] = location.latitude.toString()
                    this["long"] = location.longitude.toString()
                }
            },
            dataReader = {
                gson.fromJson<EventsResponse>(
                    JsonReader(InputStreamReader(it)),
                    EventsResponse::class.java,
                )
            },
            errorReader = AXSRequest.defaultErrorReader,
        ).addRequiredParameters()
    }

    /**
     * Takes no paging arguments, so page and rows fall back to null in the shared builder and are
     * left out of the query.
     */
    fun getFeaturedRescheduledEvents(
        category: EventCategory,
        location: Location?,
    ): AXSRequest<RescheduledEventsResponse, AXSApiError> =
        getRescheduledEvents(category, location, sort = when (category) {
            EventCategory.Sport -> "featured_sport"
            EventCategory.Music -> "featured_music"
            // Art maps to featured_family, and any category not listed here sends an empty sort
            // value.
            EventCategory.Art -> "featured_family"
            else -> ""
        })

    /**
     * The home feed comes from the Batch API rather than Web, and its failures are parsed into
     * AXSAuthorizationApiError instead of AXSApiError.
     */
    fun getHomeEvents(
        page: Int,
        rows: Int,
        location: Location?,
        userId: String?,
    ): AXSRequest<HomeEventsResponse, AXSAuthorizationApiError> {
        val request = AXSRequest(
            url = buildUrl(ApiType.Batch, ENDPOINT_GET_HOME_EVENTS),
            method = AXSRequest.Method.GET,
            query = hashMapOf<String, String>(
                "page" to "$page",
                "rows" to "$rows",
            ).apply {
                // userId is added to the query only when present.
                userId?.let { userId ->
                    this["userId"] = userId
                }
                location?.let { location ->
                    this["lat"] = location.latitude.toString()
                    this["long"] = location.longitude.toString()
                }
            },
            dataReader = {
                gson.fromJson<HomeEventsResponse>(
                    JsonReader(InputStreamReader(it)),
                    HomeEventsResponse::class.java,
                )
            },
            errorReader = { responseBody: String, responseCode: Int ->
                AXSAuthorizationApiError::class.java.newInstance()
                    .apply {
                        // The error object is created reflectively through its no-argument
                        // constructor and then fills itself from the raw body and status code.
                        parse(responseBody, responseCode)
                    }
            },
        ).addRequiredParameters()
        // Authorization is added only when a userId is given, after addRequiredParameters has run,
        // so anonymous home requests are sent without it.
        userId?.let {
            addAuthorization(request)
        }
        return request
    }

    /**
     * Sorts by date, then by distance, and passes the optional paging values through to the shared
     * builder.
     */
    fun getNonFeaturedRescheduledEventsForCategory(
        category: EventCategory,
        location: Location?,
        page: Int? = null,
        rows: Int? = null,
    ): AXSRequest<RescheduledEventsResponse, AXSApiError> =
        getRescheduledEvents(category, location, "date,distance", page, rows)

    /**
     * Shared builder for rescheduled-event searches; it always sends v=v2, type=1 and
     * axsTicketedEventsOnly=true, and it identifies the category by its enum ordinal.
     */
    private fun getRescheduledEvents(
        category: EventCategory,
        location: Location?,
        sort: String,
        page: Int? = null,
        rows: Int? = null,
    ): AXSRequest<RescheduledEventsResponse, AXSApiError> =
        AXSRequest(
            url = buildUrl(ApiType.Web, ENDPOINT_GET_RESCHEDULED_EVENTS),
            method = AXSRequest.Method.GET,
            query = hashMapOf(
                "v" to "v2",
                "sort" to sort,
                "type" to "1",
                "axsTicketedEventsOnly" to "true",
                "majorEventCategories" to category.ordinal.toString(),
                "ticketingStatusIds" to (RESCHEDULED_STATUSES.map { it.code }).joinToString(","),
            ).apply {
                location?.let { location ->
                    this["lat"] = location.latitude.toString()
                    this["long"] = location.longitude.toString()
                    // The country is added only when the location carries a country code; lat and
                    // long are sent either way.
                    location.countryCode?.let { countryCode ->
                        this["country"] = countryCode
                    }
                }
                // A null page or rows value leaves that parameter out entirely rather than sending
                // a default.
                page?.let {
                    this["page"] = it.toString()
                }
                rows?.let {
                    this["rows"] = it.toString()
                }
            },
            dataReader = {
                gson.fromJson<RescheduledEventsResponse>(
                    JsonReader(InputStreamReader(it)),
                    RescheduledEventsResponse::class.java,
                )
            },
            errorReader = AXSRequest.defaultErrorReader,
        ).addRequiredParameters()
}
