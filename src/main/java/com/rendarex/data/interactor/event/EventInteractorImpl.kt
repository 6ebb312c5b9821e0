/*
 * Turns the event repository's results into what the screens use: events, filters, bookings,
 * fixtures and stages, plus posting bookings and user actions. Most event lists pass through
 * withFavorites, which pairs the repository result with the stored favorite entities and copies
 * each event with isFavorite set when its id matches. Filter lookups try the cache first, fall
 * back to the network when the cache errors, and are then rebuilt as Filter objects stamped with
 * the requested venue id. Category queries for events and fixtures share the mutable currentPage:
 * each call asks for that page with size 10 and then stores the response's next page, so
 * setCurrentPage or resetCurrentPage must run before starting a new list. Some chains subscribe on
 * the io scheduler and deliver on the Android main thread, while others leave scheduling to the
 * caller.
 */
package com.rendarex.data.interactor.event

import android.content.Context
import com.rendarex.data.client.AlriZaApiService
import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.event.EventAction
import com.rendarex.data.client.model.event.EventActionType
import com.rendarex.data.client.model.v2.request.Booking
import com.rendarex.data.client.model.v2.request.DeleteBookingBody
import com.rendarex.data.client.model.v2.response.EventResponse
import com.rendarex.data.client.model.v2.response.Filter
import com.rendarex.data.client.model.v2.response.FilterResponse
import com.rendarex.data.client.model.v2.response.Fixture
import com.rendarex.data.client.model.v2.response.QueryFilter
import com.rendarex.data.client.model.v2.response.SelectedEvent
import com.rendarex.data.client.model.v2.response.Stage
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.database.event.model.EventEntity
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.venue.VenueInteractorImpl
import com.rendarex.data.model.EventWidgetType
import com.rendarex.data.repository.event.EventRepository
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers

/**
 * Implementation of [EventInteractor]
 *
 */
class EventInteractorImpl(
    private val preferences: Preferences,
    private var alriZaApiService: AlriZaApiService,
    private var context: Context,
    private var eventRepository: EventRepository
) :
    EventInteractor {

    /**
     * Paging cursor shared by getEventsByCategory and getFixturesByCategory; holds -1 once a
     * response carries no next page.
     */
    private var currentPage: Int = 0
    private var nextFilterPage: Int = 0

    override fun setCurrentPage(page: Int) {
        currentPage = page
    }

    override fun getCurrentPage(): Int = currentPage

    override fun getNextFilterPage(): Int = nextFilterPage

    /**
     * Will post the user action.
     */
    override fun postUserAction(eventAction: EventAction, eventId: Int): Single<StandardResponse> {
        return eventRepository.postAction(eventAction, eventId)
    }

    /**
     * Will get the cached filters if available, otherwise
     * will fetch from network.
     *
     * @return List<Filter>
     */
    override fun getAllFilters(venueId: Int, eventId: Int): Single<List<Filter>> {
        // The network Single is built when this chain is assembled but is only subscribed if the
        // cache Single fails, so a cache miss must surface as an error to reach the network.
        return eventRepository.getAllCacheFilters(eventId)
            .onErrorResumeNext(eventRepository.getAllNetworkFilters(eventId))
            .flatMap { mapFilterResponse(it, venueId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getAllLineupFilters(venueId: Int): Single<List<Filter>> {
        // Uses the venue's full event list with no user action filter, and venueId 0 means every
        // venue, as in getEvents.
        return getEvents(venueId, null).flatMap {
            Single.just(buildCategoryFilters(it.events, venueId))
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getBookings(): Single<List<SelectedEvent>> {
        // Asks for the user's GOING bookings with timePriority "now", sorted by start date
        // ascending; the items are flattened and passed through distinct, which keeps the first of
        // any equal entries and preserves order.
        return eventRepository.getBookings(sortBy = "event.eventDate.startAt",
            sortDir = "asc",
            userAction = EventAction.GOING.action,
            timePriority = "now")
            .toFlowable()
            .flatMapIterable { it.items }
            .distinct()
            .toList()
    }

    override fun getEventById(id: Int): Single<Event> {
        // Same cache first, network on error fallback as the filter lookups.
        return eventRepository.getCacheEventById(id)
            .onErrorResumeNext(eventRepository.getNetworkEventById(id))
    }

    /**
     * Gets the events, of all venues when venueId is 0,
     * with the user's favorites marked.
     *
     * @return EventResponse
     */
    override fun getEvents(venueId: Int, userAction: String?): Single<EventResponse> {
        // Venue id 0 picks the repository overload without a venue, so all venues are returned.
        val events = when (venueId) {
            0 -> {
                eventRepository.getEvents(userAction)
                    .withFavorites()
            }
            else -> {
                eventRepository.getEvents(userAction, venueId)
                    .withFavorites()
            }
        }
        return events
    }

    override fun getEventsByCategory(
        venueId: Int,
        queryFilters: List<QueryFilter>
    ): Single<List<Event>> {
        // Requests page currentPage with 10 items per page.
        return eventRepository.getEventsByCategory(
            venueId,
            10,
            currentPage,
            queryFilters
        ).withFavorites()
            .flatMap {
                // Advances the shared cursor, for example a response with nextPage 2 makes the
                // next call request page 2, and a null nextPage stores -1.
                currentPage = it.nextPage ?: -1
                Single.just(it.events)
            }
    }

    override fun getEventsByTitle(venueId: Int, title: String): Flowable<Event> {
        return eventRepository.getEventsByTitle(venueId, title)
            .withFavorites()
            .flatMapPublisher { Flowable.fromIterable(it.events) }
    }

    override fun getEventsByVenue(venueId: Int): Single<List<Event>> {
        return eventRepository.getEventsByVenue(venueId)
            .withFavorites()
            .flatMap { Single.just(it.events) }
    }

    override fun getEventsList(venueId: Int, userAction: String?): Single<List<Event>> {
        return getEvents(venueId, userAction)
            .flatMap { Single.just(it.events) }
    }

    /**
     * Will get the cached filters for venue if available, otherwise
     * will fetch from network.
     *
     * @return List<Filter>
     */
    override fun getFiltersByVenue(venueId: Int, eventId: Int): Single<List<Filter>> {
        return eventRepository.getCacheFiltersByVenue(venueId, eventId)
            .onErrorResumeNext(eventRepository.getNetworkFiltersByVenue(venueId, eventId))
            .flatMap { mapFilterResponse(it, venueId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getFixturesByCategory(
        venueId: Int,
        queryFilters: List<QueryFilter>
    ): Single<List<Fixture>> {
        // Same paging as getEventsByCategory and the same currentPage counter, so switching
        // between events and fixtures needs a reset. Fixtures are not marked with favorites.
        return eventRepository.getFixturesByCategory(
            venueId,
            10,
            currentPage,
            queryFilters
        ).flatMap {
            currentPage = it.nextPage ?: -1
            Single.just(it.fixtures)
        }
    }

    override fun getLineupByTitle(venueId: Int, title: String): Flowable<Event> {
        return getEventsList(venueId, null)
            .flatMapPublisher { Flowable.fromIterable(it) }
            .filter {
                // Case-insensitive substring match on the title, run over the whole venue list
                // fetched on every call.
                it.title.contains(title, true)
            }
    }

    override fun getLineupEvents(
        venueId: Int,
        stageId: Int?,
        categoryTitle: String
    ): Single<List<Event>> {
        return getEventsList(venueId, null).flatMap {
            val filteredEvents = mutableListOf<Event>()

            //only return events that match the correct stageId and category Title
            it.forEach { event ->
                if (event.category == categoryTitle || categoryTitle == "ALL") {
                    // A stageId of -1 accepts any stage, and a null stageId keeps only events
                    // whose stage or stage id is null; for example categoryTitle "ALL" with
                    // stageId -1 keeps every event.
                    if (event.stage?.id == stageId || (stageId != null && stageId == -1)) {
                        filteredEvents.add(event)
                    }
                }
            }

            Single.just(filteredEvents)
        }
    }

    override fun getLineupFiltersByStage(venueId: Int, id: Int): Single<List<Filter>> {
        return getEventsList(venueId, null)
            .flatMap {
                // Builds the same category filters as getAllLineupFilters from the venue's full
                // event list.
                Single.just(buildCategoryFilters(it, venueId))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getNextUpcomingEvents(): Single<EventResponse> {
        return eventRepository.getNextUpcomingEvents()
    }

    override fun getSelectedEvent(): Single<Event> {
        return eventRepository.getSelectedEvent()
    }

    override fun getStages(): Single<List<Stage>> {
        // Copies the response items into a list typed as List<Stage>.
        return eventRepository.getStages()
            .flatMap { Single.just<List<Stage>>(it.items.toMutableList()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getVenuesAsStages(): Single<List<Stage>> {
        // A new venue interactor is created on each call; each venue becomes a Stage carrying only
        // its id and name, with the other three fields left null.
        val venueInteractor = VenueInteractorImpl()
        return venueInteractor.venuesV3
            .flatMap {
                val stages = mutableListOf<Stage>()
                it.items.forEach { venue ->
                    stages.add(Stage(venue.id, venue.name, null, null, null))
                }
                Single.just<List<Stage>>(stages)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun postBooking(
        eventId: Int,
        userAction: EventAction,
        userActionType: EventActionType
    ): Single<StandardResponse> {
        // Wraps the three values in a Booking request body.
        return eventRepository.postBooking(Booking(eventId, userAction, userActionType))
    }

    override fun postSelectedEvent(eventId: Int, action: EventAction): Single<StandardResponse> {
        // Sends the same DeleteBookingBody type that deleteBooking uses.
        return eventRepository.postSelectedEvent(DeleteBookingBody(eventId, action))
    }

    override fun deleteBooking(eventId: Int, action: EventAction): Single<StandardResponse> {
        return eventRepository.deleteBooking(DeleteBookingBody(eventId, action))
    }

    override fun resetCurrentPage() {
        currentPage = 0
    }

    companion object

    /**
     * Creates a lineup filter for the given category
     *
     * @param category
     * @param venueId
     */
    private fun createLineupFilter(category: String, venueId: Int): Filter {
        // Lineup filters have no id and no query filters, use the resource "events" and differ
        // only by title and venue.
        return Filter(
            null,
            category,
            "events",
            null,
            venueId,
            EventWidgetType.LINEUP,
            null
        )
    }

    /**
     * Map FilterResponse to Single<List<Filter>>
     *
     * @param response the response to map
     */
    private fun mapFilterResponse(
        response: FilterResponse,
        venueId: Int
    ): Single<List<Filter>> {
        val filters = mutableListOf<Filter>()

        // The venue id passed in replaces whatever venue the response carried, and every filter is
        // typed EVENT.
        for (individualFilter in response.filters) {
            filters.add(
                Filter(
                    individualFilter.id,
                    individualFilter.title,
                    individualFilter.resource,
                    individualFilter.queryFilters,
                    venueId,
                    EventWidgetType.EVENT,
                    null
                )
            )
        }
        return Single.just(filters)
    }

    /**
     * Build out the filters for categories from list of events
     *
     * @param events the events whose categories become filters
     */
    private fun buildCategoryFilters(events: List<Event>, venueId: Int): List<Filter> {
        val filters = mutableListOf<Filter>()

        // Add an "ALL" Filter
        filters.add(createLineupFilter("ALL", venueId))

        // Add the rest
        events.forEach {
            // Events with a null category produce a filter with an empty title.
            filters.add(createLineupFilter(it.category.orEmpty(), venueId))
        }

        // distinct relies on Filter's equality and keeps first occurrences in order; since every
        // field but the title is the same, categories Rock, Jazz, Rock and null give ALL, Rock,
        // Jazz and an empty-title filter, and an event category of "ALL" collapses into the
        // leading ALL filter.
        return filters.distinct().toMutableList()
    }

    private fun Single<EventResponse>.withFavorites(): Single<EventResponse> {
        // zip waits for both the events and the favorites, and an error from either fails the
        // whole result; favorites are fetched again on every call.
        return Singles
            .zip(
                this,
                eventRepository.getFavoriteEvents(),
                { events: EventResponse, favorites: List<EventEntity> ->
                    events.copy(events = events.events.markFavorites(favorites))
                }
            )
    }

    private fun List<Event>.markFavorites(favorites: List<EventEntity>) =
        map { event -> event.markFavorite(favorites) }

    private fun Event.markFavorite(favoriteEventEntities: List<EventEntity>): Event {
        // An event counts as a favorite when any stored entity has the same id, so events 1, 2, 3
        // against favorites {2} mark only event 2, and every other event gets isFavorite false.
        val favorite = favoriteEventEntities.any { it.id == this.id }
        return this.copy(isFavorite = favorite)
    }
}
