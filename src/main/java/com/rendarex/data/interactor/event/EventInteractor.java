package com.rendarex.data.interactor.event;

import com.rendarex.data.client.model.event.Event;
import com.rendarex.data.client.model.event.EventAction;
import com.rendarex.data.client.model.event.EventActionType;
import com.rendarex.data.client.model.v2.response.EventResponse;
import com.rendarex.data.client.model.v2.response.Filter;
import com.rendarex.data.client.model.v2.response.Fixture;
import com.rendarex.data.client.model.v2.response.QueryFilter;
import com.rendarex.data.client.model.v2.response.SelectedEvent;
import com.rendarex.data.client.model.v2.response.Stage;
import com.rendarex.data.client.model.v2.response.StandardResponse;

import io.reactivex.g;
import io.reactivex.x;

import java.util.List;

/**
 * Event queries and bookings, plus a page cursor kept by the implementation.
 */
public interface EventInteractor {

    /**
     * ifNoneMatch is passed with the request, which suggests conditional fetching by tag.
     */
    x<EventResponse> getEvents(final int venueId, final String ifNoneMatch);

    g<Event> getEventsByTitle(final int venueId, final String title);

    g<Event> getLineupByTitle(final int stageId, final String title);

    x<Event> getEventById(final int eventId);

    x<StandardResponse> deleteBooking(final int eventId, final EventAction eventAction);

    x<StandardResponse> postBooking(final int eventId, final EventAction eventAction,
                                    final EventActionType eventActionType);

    x<List<SelectedEvent>> getBookings();

    x<List<Event>> getEventsByVenue(final int venueId);

    x<Event> getSelectedEvent();

    x<StandardResponse> postSelectedEvent(final int eventId, final EventAction eventAction);

    x<StandardResponse> postUserAction(final EventAction eventAction, final int eventId);

    x<List<Filter>> getFiltersByVenue(final int venueId, final int page);

    x<List<Event>> getEventsByCategory(final int categoryId, final List<QueryFilter> queryFilters);

    x<List<Filter>> getLineupFiltersByStage(final int stageId, final int page);

    x<List<Filter>> getAllFilters(final int page, final int venueId);

    x<List<Filter>> getAllLineupFilters(final int stageId);

    /**
     * categoryId is a boxed Integer, so null is an accepted value here, unlike the int ids
     * elsewhere.
     */
    x<List<Event>> getLineupEvents(final int stageId, final Integer categoryId,
                                   final String ifNoneMatch);

    x<List<Event>> getEventsList(final int venueId, final String ifNoneMatch);

    x<List<Fixture>> getFixturesByCategory(final int categoryId,
                                           final List<QueryFilter> queryFilters);

    /**
     * setCurrentPage, resetCurrentPage, getCurrentPage and getNextFilterPage share one cursor.
     * Callers that page filters must reset it before starting a new listing.
     */
    void setCurrentPage(final int page);

    void resetCurrentPage();

    int getCurrentPage();

    int getNextFilterPage();

    x<List<Stage>> getStages();

    x<List<Stage>> getVenuesAsStages();

    x<EventResponse> getNextUpcomingEvents();
}
