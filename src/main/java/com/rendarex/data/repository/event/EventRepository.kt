/*
 * Serves as the single entry point for event data. It combines API calls for events, categories,
 * fixtures, bookings and stages with favourites kept in local storage. Many API reads come in
 * cache-only and force-network pairs that differ only in CacheMode. Event listings are bounded by
 * the literal "now" and TODAY, a midnight timestamp that is computed once. Network and API work is
 * returned as lazy Single, Maybe or Flowable values, and local writes are wrapped in fromCallable
 * so they run only on subscription.
 */
package com.rendarex.data.repository.event

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.event.EventAction
import com.rendarex.data.client.model.event.EventActionType
import com.rendarex.data.client.model.v2.request.Booking
import com.rendarex.data.client.model.v2.request.DeleteBookingBody
import com.rendarex.data.client.model.v2.response.BookingResponse
import com.rendarex.data.client.model.v2.response.EventResponse
import com.rendarex.data.client.model.v2.response.FilterResponse
import com.rendarex.data.client.model.v2.response.FixtureResponse
import com.rendarex.data.client.model.v2.response.QueryFilter
import com.rendarex.data.client.model.v2.response.StageResponse
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.database.event.EventLocalStorageManager
import com.rendarex.data.database.event.model.EventEntity
import com.rendarex.data.helper.Preferences
import com.rendarex.data.util.DateUtil

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Dependencies arrive through the constructor, unlike DynamicFormRepository. The local storage
 * manager is held in a var, while the other two are vals.
 */
class EventRepository(
    private val rendaRexApiServiceV3: RendaRexApiServiceV3,
    private var eventLocalStorageManager: EventLocalStorageManager,
    private val preferences: Preferences
) {

    /**
     * Asks for up to 500 events at once, bounded by "now" and TODAY. getCacheEvents has the same
     * arguments except for the cache mode.
     */
    private fun getNetworkEvents(
        venueId: Int?,
        userAction: String?
    ): Single<EventResponse> =

        rendaRexApiServiceV3.getEvents(
            CacheMode.FORCE_NETWORK,
            500,
            venueId,
            userAction,
            "now",
            TODAY
        )

    private fun getCacheEvents(
        venueId: Int?,
        userAction: String?
    ): Single<EventResponse> =

        rendaRexApiServiceV3.getEvents(
            CacheMode.CACHE_ONLY,
            500,
            venueId,
            userAction,
            "now",
            TODAY
        )

    fun addEventToFavorite(
        event: Event,
        userId: Long,
        userAction: EventAction,
        userActionType: EventActionType
    ): Flowable<EventEntity> =

        Flowable.fromCallable {
            // Runs inside fromCallable, so the local write happens only on subscription. It emits
            // the single returned entity, or routes a thrown exception to onError.
            eventLocalStorageManager.addItem(
                event,
                userId,
                userAction,
                userActionType)
        }

    fun deleteBooking(deleteBookingBody: DeleteBookingBody): Single<StandardResponse> =

        rendaRexApiServiceV3.deleteBooking(deleteBookingBody)

    fun getAllCacheFilters(venueId: Int): Single<FilterResponse> =

        rendaRexApiServiceV3.getAllCategories(
            CacheMode.CACHE_ONLY,
            500,
            venueId
        )

    fun getAllNetworkFilters(venueId: Int): Single<FilterResponse> =

        rendaRexApiServiceV3.getAllCategories(
            CacheMode.FORCE_NETWORK,
            500,
            venueId
        )

    fun getBookings(
        sortBy: String? = null,
        sortDir: String? = null,
        userAction: String? = null, timePriority: String? = null
    ): Single<BookingResponse> =

        rendaRexApiServiceV3.getBookings(
            sortBy,
            sortDir,
            userAction,
            timePriority
        )

    fun getCacheEventById(eventId: Int?): Single<Event> =

        rendaRexApiServiceV3.getEventById(
            eventId,
            CacheMode.CACHE_ONLY
        )

    /**
     * The cache variant requests 50 categories per page, while getNetworkFiltersByVenue requests
     * 500. The two can therefore return differently sized pages for the same page number.
     */
    fun getCacheFiltersByVenue(venueId: Int, page: Int): Single<FilterResponse> =

        rendaRexApiServiceV3.getCategoriesByVenue(
            CacheMode.CACHE_ONLY,
            venueId,
            50,
            page
        )

    /**
     * Tries the cache first and falls back to the network on any error from it. getNetworkEvents
     * is called right away to build the fallback Single, but that Single is subscribed only if the
     * cached one signals an error.
     */
    fun getEvents(userAction: String?, venueId: Int? = null): Single<EventResponse> =

        getCacheEvents(venueId, userAction)
            .onErrorResumeNext(
                getNetworkEvents(
                    venueId, userAction
                )
            )

    fun getEventsByCategory(
        categoryId: Int,
        page: Int,
        limit: Int,
        filters: List<QueryFilter>?
    ): Single<EventResponse> {
        // Only null selects the plain endpoint. An empty list still goes to the WithParams call,
        // with an empty map.
        return if (filters != null) {
            // Turns the filter list into a key-to-value map, and the last entry wins on duplicate
            // keys. For example, [(type, a), (type, b)] becomes {type=b}, so earlier filters with
            // the same key are dropped.
            val filtersMap = filters.associateBy({ it.key }, { it.value })
            rendaRexApiServiceV3.getEventsByCategoryWithParams(categoryId,
                    page,
                    limit,
                    filtersMap,
                    "now",
                    TODAY)
        } else {
            rendaRexApiServiceV3.getEventsByCategory(
                categoryId,
                page,
                limit,
                "now",
                TODAY
            )
        }
    }

    fun getEventsByTitle(venueId: Int, searchString: String): Single<EventResponse> {
        // Always asks for the first page of at most 50 matches, so any results past 50 are never
        // requested.
        return rendaRexApiServiceV3.getEventsByTitle(venueId, 50, 1, searchString)
    }

    fun getEventsByVenue(venueId: Int): Single<EventResponse> =

        rendaRexApiServiceV3.getEventsByVenue(
            venueId,
            500,
            1,
            "now",
            TODAY
        )

    fun getFavoriteEvent(eventId: Int): Maybe<EventEntity> =

        eventLocalStorageManager.getItem(eventId)

    fun getFavoriteEvents(): Single<List<EventEntity>> =

        eventLocalStorageManager.getAllItems()

    fun getFixturesByCategory(
        categoryId: Int,
        page: Int,
        limit: Int,
        filters: List<QueryFilter>?
    ): Single<FixtureResponse> {

        // Follows the same null-versus-list split and last-key-wins mapping as
        // getEventsByCategory, but passes no time bounds.
        return if (filters != null) {
            val filtersMap = filters.associateBy({ it.key }, { it.value })
            rendaRexApiServiceV3.getFixturesByCategoryWithParams(
                categoryId,
                page,
                limit,
                filtersMap
            )
        } else {
            rendaRexApiServiceV3.getFixturesByCategory(
                categoryId,
                page,
                limit
            )
        }
    }

    fun getNetworkEventById(eventId: Int?): Single<Event> =

        rendaRexApiServiceV3.getEventById(
            eventId,
            CacheMode.FORCE_NETWORK
        )

    fun getNetworkFiltersByVenue(venueId: Int, page: Int): Single<FilterResponse> =

        rendaRexApiServiceV3.getCategoriesByVenue(
            CacheMode.FORCE_NETWORK,
            venueId,
            500,
            page
        )

    /**
     * Reads the venue from preferences on each call, so it uses whatever venue is selected at that
     * moment.
     */
    fun getNextUpcomingEvents(): Single<EventResponse> =

        rendaRexApiServiceV3.getNextUpcomingEvents(
            preferences.selectedVenueId,
            TODAY
        )

    fun getSelectedEvent(): Single<Event> =

        rendaRexApiServiceV3.getSelectedEvent()

    fun getStages(): Single<StageResponse> =

        rendaRexApiServiceV3.getStages()

    fun isFavorite(eventId: Int): Single<Boolean> =

        eventLocalStorageManager.isFavorite(eventId)

    @SuppressWarnings("checkResult")
    fun postAction(eventAction: EventAction, userId: Int): Single<StandardResponse> =

        rendaRexApiServiceV3.postUserAction(eventAction.action, userId)

    fun postBooking(booking: Booking): Single<StandardResponse> =

        rendaRexApiServiceV3.postBooking(booking)

    fun postSelectedEvent(body: DeleteBookingBody): Single<StandardResponse> =

        rendaRexApiServiceV3.postSelectedEvent(body)

    fun removeEventFromFavorite(eventId: Int): Single<EventEntity> =

        Single.fromCallable { eventLocalStorageManager.removeItem(eventId) }

    companion object {
        /**
         * Evaluated once, when the companion object is first initialised. The value stays fixed
         * for the life of the process, even if the process runs past midnight.
         */
        private val todayMidnight = DateUtil.getCurrentDateMidnightForPattern("yyyy-MM-dd'T'HH:mm:ssZ")

        /**
         * The getter returns the stored string each time rather than recomputing the date.
         */
        val TODAY: String
        get() = todayMidnight
    }
}
