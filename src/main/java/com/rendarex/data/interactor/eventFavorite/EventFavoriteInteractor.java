package com.rendarex.data.interactor.eventFavorite;

import com.rendarex.data.client.model.event.Event;
import com.rendarex.data.client.model.event.EventAction;
import com.rendarex.data.client.model.event.EventActionType;
import com.rendarex.data.database.event.model.EventEntity;

import io.reactivex.g;
import io.reactivex.k;
import io.reactivex.x;

import java.util.List;

/**
 * Favourites are stored as EventEntity rows keyed by event id. addEventToFavorite also takes the
 * venue id and the action that triggered it.
 */
public interface EventFavoriteInteractor {
    g<EventEntity> addEventToFavorite(Event event, long venueId, EventAction eventAction, EventActionType eventActionType);
    /**
     * Returns a k, so a lookup may complete with no entity.
     */
    k<EventEntity> getEventById(int eventId);
    x<EventEntity> removeEventFromFavorite(int eventId);
    x<List<EventEntity>> getAllFavoriteEvents();
    x<Boolean> isFavorite(int eventId);
}
