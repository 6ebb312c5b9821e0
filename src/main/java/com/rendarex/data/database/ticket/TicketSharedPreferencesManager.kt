/*
 * Keeps tickets in an in-memory list that is loaded once from the default shared preferences,
 * where it is stored as Gson JSON. Each add or remove changes that list and then writes the whole
 * list back as one JSON string under TICKET_LIST. Reads never touch preferences; they wrap the
 * cached list in an Rx Single or Maybe. Lookups compare getEventId() with the string form of the
 * integer argument.
 */
package com.rendarex.data.database.ticket

import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.database.root.SharedPreferencesManager
import com.rendarex.data.database.ticket.model.TicketEntity
import io.reactivex.Maybe
import io.reactivex.Single
import java.lang.reflect.Type

class TicketSharedPreferencesManager(
    private val context: Context
): SharedPreferencesManager<TicketEntity, Ticket?>, TicketLocalStorageManager {
    /**
     * Filled at construction, so every read reflects preferences only as of then plus this
     * instance's own edits.
     */
    private var ticketsList: MutableList<TicketEntity> = loadTickets()

    override fun addAllItems(items: List<TicketEntity>) {
        // The copy is taken first, so passing ticketsList itself does not empty the source when
        // the list is cleared.
        val source = items.toList()
        ticketsList.clear()
        source.forEach { ticket: TicketEntity ->
            ticketsList.add(ticket)
        }
        val newList = ticketsList
        val editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit()
        val jsonString: String = Gson().toJson(newList)
        editor.putString(TICKET_LIST, jsonString)
        editor.apply()
        // apply() updates the in-memory preferences at once, so this reload already sees the JSON
        // just written.
        ticketsList = loadTickets()
    }

    override fun addItem(item: TicketEntity) {
        ticketsList.add(item)
        val newList = ticketsList
        val editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit()
        val jsonString: String = Gson().toJson(newList)
        editor.putString(TICKET_LIST, jsonString)
        editor.apply()
    }

    override fun getAllItems(): Single<MutableList<TicketEntity>> {
        // Emits the same list object, so a subscriber holding it sees later adds and removes.
        return Single.just(ticketsList)
    }

    override fun getItem(orderId: Int): Maybe<TicketEntity> {
        // For example, orderId 42 matches an entity whose getEventId() returns "42".
        val item = ticketsList.firstOrNull { it.getEventId() == orderId.toString() }

        return if (item != null) {
            return Maybe.just(item)
        } else {
            Maybe.empty()
        }
    }

    override fun removeAll() {
        val editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit()
        editor.remove(TICKET_LIST)
        editor.apply()
        ticketsList.clear()
    }

    override fun removeItem(orderId: Int): TicketEntity? {
        val item = ticketsList.firstOrNull { it.getEventId() == orderId.toString() }
        // With no match, item is null, the list stays unchanged but is still rewritten, and null
        // is returned.
        ticketsList.remove(item)
        val newList = ticketsList
        val editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit()
        val jsonString: String = Gson().toJson(newList)
        editor.putString(TICKET_LIST, jsonString)
        editor.apply()
        return item
    }

    private fun loadTickets(): MutableList<TicketEntity>{
        val sp = PreferenceManager.getDefaultSharedPreferences(this.context)
        val type: Type = TypeToken.getParameterized(
            MutableList::class.java,
            TicketEntity::class.java
        ).type

        // This is null when the key is absent, as after removeAll.
        val jsonString: String? = sp?.getString(TICKET_LIST , null)
        // Nothing stored yet yields an empty list
        val tempTicketList: MutableList<TicketEntity>? = if (jsonString != null) {
            (Gson().fromJson<Any>(jsonString, type) as List<TicketEntity>).toMutableList()
        } else {
            null
        }
        return (tempTicketList ?: emptyList<TicketEntity>()).toMutableList()
    }

    companion object {
        /**
         * One key holds the whole serialized list.
         */
        const val TICKET_LIST = "TICKET_LIST"
    }
}
