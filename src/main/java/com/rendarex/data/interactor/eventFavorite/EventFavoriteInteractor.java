/*
 * Declares favorite-event operations built on stored EventEntity records. Callers can add an event
 * with its venue id and action, look one up, remove it, list all of them, or check favorite
 * status. getEventById returns Maybe, so it can complete without a value when nothing matches.
 */
package com.rendarex.data.interactor.eventFavorite;

import com.rendarex.data.client.model.event.Event;
import com.rendarex.data.client.model.event.EventAction;
import com.rendarex.data.client.model.event.EventActionType;
import com.rendarex.data.database.event.model.EventEntity;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import java.util.List;

public interface EventFavoriteInteractor {
    Flowable<EventEntity> addEventToFavorite(Event event, long venueId, EventAction eventAction, EventActionType eventActionType);
    Maybe<EventEntity> getEventById(int eventId);
    Single<EventEntity> removeEventFromFavorite(int eventId);
    Single<List<EventEntity>> getAllFavoriteEvents();
    Single<Boolean> isFavorite(int eventId);
}
