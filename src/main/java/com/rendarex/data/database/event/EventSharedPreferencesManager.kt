/*
 * Keeps events in an in-memory list that is mirrored to the default shared preferences as one JSON
 * string. The list is loaded once when the object is built. Every change edits the list and then
 * rewrites the whole JSON, and reads come from memory only. Any stored event counts as a favorite.
 */
package com.rendarex.data.database.event

import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rendarex.data.client.model.event.Event
import com.rendarex.data.client.model.event.EventAction
import com.rendarex.data.client.model.event.EventActionType
import com.rendarex.data.database.SharedPreferencesManager
import com.rendarex.data.database.event.model.EventEntity
import com.rendarex.data.util.contains
import io.reactivex.Maybe
import io.reactivex.Single

class EventSharedPreferencesManager(private val context: Context) :
    SharedPreferencesManager<EventEntity, Event>, EventLocalStorageManager {

    /**
     * Loaded during construction, so the context must already give access to shared preferences.
     */
    private var eventList: MutableList<EventEntity> = loadEvents().toMutableList()

    override fun addAllItems(items: List<EventEntity>) {
        // Skips any item whose id is already in the list, including repeats within items, since
        // each accepted item is appended before the next one is checked.
        items.forEach { newItem ->
            if (!eventList.contains { existingItem ->
                    val newItemId = newItem.id
                    val existingItemId = existingItem.id
                    newItemId == existingItemId
                }) {
                eventList.add(newItem)
            }
        }
        saveEvents()
    }

    override fun addItem(item: EventEntity) {
        // Appends without an id check, so the same id can end up stored twice.
        eventList.add(item)
        saveEvents()
    }

    override fun getAllItems(): Single<List<EventEntity>> {
        return Single.just(eventList)
    }

    override fun isFavorite(itemId: Int): Single<Boolean> {
        return Single.just(isEventFavorite(itemId))
    }

    override fun getItem(id: Int): Maybe<EventEntity> {
        return eventList.firstOrNull { it.id == id }?.let { Maybe.just(it) } ?: Maybe.empty()
    }

    override fun removeItem(id: Int): EventEntity? {
        val removedEvent = eventList.firstOrNull { it.id == id }?.let {
            eventList.remove(it)
            it
        }
        // Rewrites storage even when no event with that id existed, and null is returned in that
        // case.
        saveEvents()
        return removedEvent
    }

    private fun loadEvents(): List<EventEntity> {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        return if (sharedPreferences != null) {
            val typeToken = TypeToken.getParameterized(List::class.java, EventEntity::class.java)
            // A missing key gives null, which falls through to an empty list.
            sharedPreferences.getString(EVENT_LIST, null)?.let {
                Gson().fromJson<Any>(it, typeToken.type) as List<EventEntity>
            }?.toList()
        } else {
            null
        } ?: ArrayList()
    }

    private fun isEventFavorite(id: Int): Boolean {
        return eventList.contains { it.id == id }
    }

    private fun saveEvents() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        sharedPreferences.edit().apply {
            putString(EVENT_LIST, Gson().toJson(eventList))
            apply()
        }
    }

    companion object {
        private const val EVENT_LIST = "EVENT_LIST"
    }
}
