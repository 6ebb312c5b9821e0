/*
 * Reuses a recycled row when the list offers one and otherwise inflates the given layout, which
 * must contain the eventName and eventDate text views.
 */
package co.uk.dranotix.ticketmastersdk.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import co.uk.dranotix.ticketmastersdk.R
import co.uk.dranotix.ticketmastersdk.model.TicketmasterEventDetails

/**
 * Rows of the event list: the event's name, then its date and venue.
 */
internal class EventListAdapter(
    context: Context,
    private val resource: Int,
    events: List<TicketmasterEventDetails>
) : ArrayAdapter<TicketmasterEventDetails>(context, resource, events) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        // The position always comes from this adapter's own items, so getItem finds an event
        // there.
        val event = getItem(position)!!
        view.findViewById<TextView>(R.id.eventName).text = event.name
        view.findViewById<TextView>(R.id.eventDate).text =
            listOfNotNull(event.date, event.venue).joinToString(" · ")
        return view
    }
}
