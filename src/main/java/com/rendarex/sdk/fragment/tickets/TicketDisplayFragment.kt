/*
 * All tickets are fetched and kept only when both eventId and sessionDate equal the argument
 * strings; each is drawn into an inflated TicketBinding by TicketViewUtil. Sharing spans leaving
 * and returning to the app. share resets the shared flag in TicketSharingSettings, marks this
 * fragment as sharing and launches the chooser with a PendingIntent to
 * SharingMethodBroadcastReceiver. When the user comes back, onResume reads that flag once, logs
 * success or cancel, and resets both flags. Firebase Analytics records the launch and the outcome.
 */
package com.rendarex.sdk.fragment.tickets

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.client.model.v2.response.eventId
import com.rendarex.sdk.R
import com.rendarex.sdk.databinding.TicketBinding
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.fragment.tickets.sharing.SharingMethodBroadcastReceiver
import com.rendarex.sdk.util.TicketViewUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The user's tickets for one event and session, each shown by TicketViewUtil (place, codes, map,
 * legal texts); a shareable ticket's link can be shared when ticket sharing is on.
 */
class TicketDisplayFragment : Fragment() {

    private var disposable: Disposable? = null
    /**
     * True only between launching the share sheet and the next onResume, so ordinary resumes log
     * nothing.
     */
    private var sharing = false
    private val firebaseAnalytics by lazy { FirebaseAnalytics.getInstance(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ticket_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // The filter compares with ==, so a null argument matches only tickets whose field is also
        // null; a failed fetch shows the empty state.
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
        // Read once per render, so every row of one render agrees on whether sharing is on.
        val sharingEnabled = RendaRex.getComponent().remoteConfig().isTicketSharingEnabled()
        tickets.forEach { ticket ->
            val binding = TicketBinding.inflate(layoutInflater, list, false)
            TicketViewUtil(binding, ticket, null, requireContext(), childFragmentManager, null).setUpTicketView()
            binding.root.findViewById<View>(R.id.ticket_share).apply {
                visibility = if (sharingEnabled && ticket.canShare && ticket.shareLink != null) View.VISIBLE else View.GONE
                setOnClickListener { share(ticket) }
            }
            list.addView(binding.root)
        }
    }

    /** Opens the share sheet with the ticket's link; the way picked is reported to SharingMethodBroadcastReceiver. */
    private fun share(ticket: Ticket) {
        val context = requireContext()
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, ticket.shareLink)
        // The chooser sends this broadcast when the user picks a target. FLAG_UPDATE_CURRENT
        // reuses one PendingIntent for every share, and Android 12 and later require the explicit
        // mutability flag.
        val picked = PendingIntent.getBroadcast(context, 0, Intent(context, SharingMethodBroadcastReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Cleared before launching so a pick left over from an earlier share cannot count for this
        // one.
        TicketSharingSettings.sharingMethodSelected = false
        sharing = true
        firebaseAnalytics.logEvent(FirebaseInfo.FirebaseAnalyticsEvent.TICKET_SHAREMODE_LAUNCH.type, null)
        startActivity(Intent.createChooser(send, getString(R.string.ticket_share), picked.intentSender))
    }

    /** Back from the share sheet: the share went ahead when a way was picked, else it was cancelled. */
    override fun onResume() {
        super.onResume()
        if (sharing) {
            sharing = false
            // Example: if a pick set the flag while the sheet was open, success is logged; backing
            // out leaves it false and logs cancel.
            val event = if (TicketSharingSettings.sharingMethodSelected) FirebaseInfo.FirebaseAnalyticsEvent.TICKET_SHARE_SHARE_SUCCESS
                else FirebaseInfo.FirebaseAnalyticsEvent.TICKET_SHAREMODE_CANCEL
            TicketSharingSettings.sharingMethodSelected = false
            firebaseAnalytics.logEvent(event.type, null)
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
