/*
 * Built two ways: kotlinx serialization reads and writes it for the cached event lists, while
 * fromJson parses the API's answer with org.json. Tickets stay private behind a getter.
 */
package co.uk.dranotix.ticketmastersdk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.json.JSONObject

/**
 * One of the user's events, with the tickets held for it.
 */
@Serializable
data class TicketmasterEventDetails(
    @SerialName(value = "id")
    val eventId: String,
    val name: String,
    val date: String?,
    val venue: String?,
    private val tickets: List<TicketmasterTicket>?
) {

    fun getTickets(): List<TicketmasterTicket>? = tickets

    companion object {
        fun fromJson(json: JSONObject): TicketmasterEventDetails {
            val ticketArray = json.optJSONArray("tickets")
            // A missing tickets array leaves tickets null rather than an empty list.
            val tickets = ticketArray?.let { array ->
                (0 until array.length()).map { TicketmasterTicket.fromJson(array.getJSONObject(it)) }
            }
            return TicketmasterEventDetails(
                json.getString("id"),
                json.getString("name"),
                json.optString("date").ifEmpty { null },
                json.optString("venue").ifEmpty { null },
                tickets
            )
        }
    }
}
