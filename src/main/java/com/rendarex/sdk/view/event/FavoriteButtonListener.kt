/*
 * Implemented by the screen that hosts a favourite control; EventButton keeps it as
 * favoriteButtonListener and clears it on reset.
 */
package com.rendarex.sdk.view.event

import com.rendarex.data.client.model.event.Event

/**
 * Told by a favourite control when its event's stored state changed, or when the action picked
 * needs a signed-in user first (the index is the event's place in the caller's list).
 */
interface FavoriteButtonListener {
    fun onEventUpdated(event: Event)

    fun onLoginRequired(event: Event, index: Long)
}
