/*
 * All tickets are fetched on an io thread and grouped on the main thread by the pair of eventId
 * and sessionDate, giving one row per group in the order groups first appear. Each row shows the
 * first ticket's title, venue and formatted date, plus the group size. Tapping a row passes that
 * first ticket to the host's TicketListener. The subscription is disposed with the view.
 */
package com.rendarex.sdk.fragment.tickets

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.client.model.v2.response.eventId
import com.rendarex.data.util.DateUtil
import com.rendarex.sdk.R
import com.rendarex.sdk.contract.TicketContract
import com.rendarex.sdk.external.RendaRex
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The ticket wallet: one row per event and session the user holds tickets for (with how many);
 * choosing one tells the host (a TicketContract.TicketListener).
 */
class TicketSelectFragment : Fragment() {

    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ticket_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A failed fetch renders as no tickets, which shows the empty view.
        disposable = RendaRex.getComponent().ticketInteractor().getTickets()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showTickets(it) }, { showTickets(emptyList()) })
    }

    private fun showTickets(tickets: List<Ticket>) {
        val list = view?.findViewById<LinearLayout>(R.id.ticketList) ?: return
        view?.findViewById<View>(R.id.ticketEmpty)?.visibility = if (tickets.isEmpty()) View.VISIBLE else View.GONE
        // groupBy keeps first-seen order. Three tickets for the same event and session become one
        // row with a count of 3 through the ticket_count plural, and a null sessionDate forms its
        // own group for each event.
        tickets.groupBy { it.eventId to it.sessionDate }.values.forEach { group ->
            val ticket = group.first()
            val row = layoutInflater.inflate(R.layout.item_ticket, list, false)
            row.findViewById<TextView>(R.id.ticketTitle).text = ticket.title
            // listOfNotNull drops a null venue or an unparsable date, so neither leaves an empty
            // slot between separators.
            row.findViewById<TextView>(R.id.ticketDetail).text =
                listOfNotNull(ticket.venueName, formatDate(ticket.sessionDate), resources.getQuantityString(R.plurals.ticket_count, group.size, group.size)).joinToString(" · ")
            // With a host that is not a TicketListener, tapping the row does nothing.
            row.setOnClickListener { (activity as? TicketContract.TicketListener)?.onTicketSelected(ticket) }
            list.addView(row)
        }
    }

    /** The session's date and time as the ticket screens show them (TicketViewUtil). */
    private fun formatDate(sessionDate: String?): String? = DateUtil.stringToDate(sessionDate, "yyyy-MM-dd'T'HH:mm:ssZ")?.let { date ->
        DateUtil.dateLocalToString(date, DateUtil.getOutputDateFormatShort(requireContext())) + " " +
            DateUtil.dateLocalToString(date, if (DateFormat.is24HourFormat(requireContext())) "HH:mm" else "hh:mm a")
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = TicketSelectFragment()
    }
}
