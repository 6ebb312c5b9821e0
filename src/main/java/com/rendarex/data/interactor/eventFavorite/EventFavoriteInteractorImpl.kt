/*
 * Manages favorite events by passing each call straight to an injected EventRepository and
 * returning its Rx stream unchanged. The repository and Context are field-injected from
 * RendaRexData.component in the init block, so they are set before any method can run. Favorites
 * are added from a full Event with its table id and action, while lookups and removals use the
 * integer event id.
 */
package com.rendarex.data.interactor.eventFavorite

import android.content.Context
import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.event.EventAction
import com.rendarex.data.client.model.event.EventActionType
import com.rendarex.data.database.event.model.EventEntity
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.repository.event.EventRepository
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import javax.inject.Inject

class EventFavoriteInteractorImpl : EventFavoriteInteractor {

    @Inject
    lateinit var eventRepository : EventRepository
    @Inject
    lateinit var context: Context

    /**
     * The lateinit fields must be injected here, before any method runs; reading eventRepository
     * uninjected throws UninitializedPropertyAccessException.
     */
    init {
        RendaRexData.component.inject(this)
    }

    /**
     * The event, tableId, action and actionType are all forwarded, and the result is a Flowable
     * rather than a Single.
     */
    override fun addEventToFavorite(event: Event, tableId: Long, action: EventAction, actionType: EventActionType): Flowable<EventEntity>{

        return eventRepository.addEventToFavorite(event, tableId, action, actionType)
    }

    override fun removeEventFromFavorite(eventId: Int): Single<EventEntity> {

        return eventRepository.removeEventFromFavorite(eventId)
    }

    override fun getAllFavoriteEvents(): Single<List<EventEntity>> {

        return eventRepository.getFavoriteEvents()

    }

    override fun getEventById(id: Int): Maybe<EventEntity> {

        return eventRepository.getFavoriteEvent(id)

    }

    override fun isFavorite(eventId: Int): Single<Boolean> {

        return eventRepository.isFavorite(eventId)

    }

}
