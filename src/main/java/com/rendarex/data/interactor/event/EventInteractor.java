/*
 * Declares the event operations offered to callers: reading events by venue, title, id, category
 * or stage, and managing bookings and the selected event. It also covers posting user actions and
 * loading filters, fixtures, stages and upcoming events. Nearly every call returns an RxJava
 * Single or Flowable, so results and errors arrive through the stream rather than as return
 * values. The page methods are the exception: they are synchronous, and implementations carry that
 * page counter as state between calls.
 */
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

import io.reactivex.Flowable;
import io.reactivex.Single;
import java.util.List;

public interface EventInteractor {

    Single<EventResponse> getEvents(final int venueId, final String ifNoneMatch);

    /**
     * These return Flowable rather than Single, so a title search can emit several events one
     * after another.
     */
    Flowable<Event> getEventsByTitle(final int venueId, final String title);

    Flowable<Event> getLineupByTitle(final int stageId, final String title);

    Single<Event> getEventById(final int eventId);

    Single<StandardResponse> deleteBooking(final int eventId, final EventAction eventAction);

    /**
     * Unlike deleteBooking, posting a booking also needs an EventActionType alongside the
     * EventAction.
     */
    Single<StandardResponse> postBooking(final int eventId, final EventAction eventAction,
                                    final EventActionType eventActionType);

    Single<List<SelectedEvent>> getBookings();

    Single<List<Event>> getEventsByVenue(final int venueId);

    Single<Event> getSelectedEvent();

    Single<StandardResponse> postSelectedEvent(final int eventId, final EventAction eventAction);

    Single<StandardResponse> postUserAction(final EventAction eventAction, final int eventId);

    /**
     * Filter reads take an explicit page number, separate from the page counter kept by
     * setCurrentPage and getCurrentPage.
     */
    Single<List<Filter>> getFiltersByVenue(final int venueId, final int page);

    Single<List<Event>> getEventsByCategory(final int categoryId, final List<QueryFilter> queryFilters);

    Single<List<Filter>> getLineupFiltersByStage(final int stageId, final int page);

    Single<List<Filter>> getAllFilters(final int page, final int venueId);

    Single<List<Filter>> getAllLineupFilters(final int stageId);

    /**
     * categoryId is a boxed Integer, so callers may pass null here, unlike the int ids used
     * elsewhere.
     */
    Single<List<Event>> getLineupEvents(final int stageId, final Integer categoryId,
                                   final String ifNoneMatch);

    Single<List<Event>> getEventsList(final int venueId, final String ifNoneMatch);

    Single<List<Fixture>> getFixturesByCategory(final int categoryId,
                                           final List<QueryFilter> queryFilters);

    /**
     * The page counter methods are plain synchronous ints and do not go through RxJava streams.
     */
    void setCurrentPage(final int page);

    void resetCurrentPage();

    int getCurrentPage();

    int getNextFilterPage();

    Single<List<Stage>> getStages();

    Single<List<Stage>> getVenuesAsStages();

    Single<EventResponse> getNextUpcomingEvents();
}
