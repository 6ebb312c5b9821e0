package com.rendarex.sdk.fragment.tickets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rendarex.common.util.ViewHelper
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.client.model.v2.response.eventId
import com.rendarex.sdk.R
import com.rendarex.sdk.external.RendaRex
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The user's tickets for one event and session: each with its seat, entrance, code and QR code. */
class TicketDisplayFragment : Fragment() {

    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ticket_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        disposable = RendaRex.getComponent().ticketInteractor().getTickets()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tickets ->
                showTickets(tickets.filter { it.eventId == args.getString(EVENT_ID) && it.sessionDate == args.getString(SESSION_DATE) })
            }, { showTickets(emptyList()) })
    }

    private fun showTickets(tickets: List<Ticket>) {
        val list = view?.findViewById<LinearLayout>(R.id.ticketList) ?: return
        view?.findViewById<View>(R.id.ticketEmpty)?.visibility = if (tickets.isEmpty()) View.VISIBLE else View.GONE
        tickets.forEach { ticket ->
            val row = layoutInflater.inflate(R.layout.item_ticket, list, false)
            row.findViewById<TextView>(R.id.ticketTitle).text = ticket.title
            row.findViewById<TextView>(R.id.ticketDetail).text = listOfNotNull(
                ticket.sectorName, ticket.row?.let { getString(R.string.ticket_row_number, it) },
                ticket.seat?.let { getString(R.string.ticket_seat, it) }, ticket.entrance, ticket.barCode).joinToString(" · ")
            val qr = row.findViewById<ImageView>(R.id.ticketQrCode)
            ticket.qrCodeUrl?.let { ViewHelper.loadImage(qr, it); qr.visibility = View.VISIBLE }
            list.addView(row)
        }
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    companion object {
        private const val EVENT_ID = "event_id"
        private const val SESSION_DATE = "session_date"

        fun newInstance(eventId: String?, sessionDate: String?) = TicketDisplayFragment().apply {
            arguments = Bundle().apply {
                putString(EVENT_ID, eventId)
                putString(SESSION_DATE, sessionDate)
            }
        }
    }
}
