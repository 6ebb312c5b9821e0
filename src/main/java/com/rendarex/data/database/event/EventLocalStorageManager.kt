/*
 * Defines event storage that combines LocalStorage over EventEntity and Event with
 * ManageFavorites.
 */
package com.rendarex.data.database.event

import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.event.EventAction
import com.rendarex.data.client.model.event.EventActionType
import com.rendarex.data.database.LocalStorage
import com.rendarex.data.database.event.model.EventEntity
import com.rendarex.data.database.event.model.ManageFavorites
import com.rendarex.data.util.model.asEntity

interface EventLocalStorageManager : LocalStorage<EventEntity, Event>, ManageFavorites {
    /**
     * Builds the entity with asEntity from the time and action pair, stores it through the
     * one-argument addItem, then returns that same entity.
     */
    fun addItem(
        event: Event,
        time: Long,
        userAction: EventAction,
        userActionType: EventActionType
    ): EventEntity {
        return event.asEntity(time, userAction, userActionType).also {
            addItem(it)
        }

    }
}
