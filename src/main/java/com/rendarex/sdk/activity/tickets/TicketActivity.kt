/*
 * Hosts the ticket wallet screen. On first creation it shows a selection fragment in
 * R.id.container. When that fragment reports a chosen ticket through
 * TicketContract.TicketListener, the activity swaps in a display fragment for that ticket's
 * eventId and sessionDate and keeps the list on the back stack. Injected Preferences supply the
 * user and device ids that both analytics helpers attach to their events, so injection must run in
 * onCreate before any logging. An optional error_message intent extra is shown as a dialog at
 * startup.
 */
package com.rendarex.sdk.activity.tickets

import android.os.Bundle
import android.view.MenuItem

import androidx.fragment.app.Fragment
import androidx.transition.Fade

import com.rendarex.common.activity.BaseActivity2
import com.rendarex.common.firebase.FirebaseInfo
import com.rendarex.common.helper.DialogHelper
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.client.model.v2.response.eventId
import com.rendarex.data.helper.Preferences
import com.rendarex.sdk.R
import com.rendarex.sdk.contract.TicketContract
import com.rendarex.sdk.external.RendaRex
import com.rendarex.sdk.fragment.tickets.TicketDisplayFragment
import com.rendarex.sdk.fragment.tickets.TicketSelectFragment

import javax.inject.Inject

class TicketActivity : BaseActivity2(), TicketContract.TicketListener {

    /**
     * Filled by RendaRex.getComponent().inject(this) in onCreate; reading it before that throws
     * because it is lateinit.
     */
    @Inject
    lateinit var preferences: Preferences

    /**
     * The fade-in lasts 200 ms and waits 200 ms, so it begins as the 200 ms fade-out from
     * applyExitTransition ends: the outgoing fragment fades over 0–200 ms and the incoming one
     * over 200–400 ms. The same instance is returned, which is why the callers' casts back to the
     * concrete fragment type succeed.
     */
    private fun applyEnterTransition(fragment: Fragment): Fragment {
        fragment.enterTransition = Fade().apply {
            duration = 200
            startDelay = 200
        }

        return fragment
    }

    private fun applyExitTransition(fragment: Fragment): Fragment {
        fragment.exitTransition = Fade().apply {
            duration = 200
        }

        return fragment
    }

    private fun logTicketWalletView() {
        Bundle().apply {
            putString(FirebaseInfo.FirebaseAnalyticsEvent.USER_ID.type, preferences.userId)
            putString(FirebaseInfo.FirebaseAnalyticsEvent.DEVICE_ID.type, preferences.deviceId)
        }.also {
            // If firebaseEventLogger is null, the bundle is built and dropped and no event is
            // logged.
            firebaseEventLogger?.logEvent(FirebaseInfo.FirebaseAnalyticsEvent.TICKETWALLET_VIEW.type, it)
        }
    }

    private fun logTicketOpen(ticket: Ticket) {
        Bundle().apply {
            putString(FirebaseInfo.FirebaseAnalyticsEvent.USER_ID.type, preferences.userId)
            putString(FirebaseInfo.FirebaseAnalyticsEvent.DEVICE_ID.type, preferences.deviceId)
            // The TICKET_ID parameter carries the ticket's eventId.
            putString(FirebaseInfo.FirebaseAnalyticsCustomParameter.TICKET_ID.type, ticket.eventId)
            putString(FirebaseInfo.FirebaseAnalyticsCustomParameter.TICKET_TITLE.type, ticket.title)
        }.also {
            firebaseEventLogger?.logEvent(FirebaseInfo.FirebaseAnalyticsEvent.TICKET_TICKETS_OPEN.type, it)
        }
    }

    override fun onTicketSelected(ticket: Ticket) {
        logTicketOpen(ticket)
        // Replace removes the selection fragment from the container, and addToBackStack lets back,
        // or the home button below, pop the display and restore the list.
        supportFragmentManager.beginTransaction()
                .replace(
                    R.id.container,
                    (applyEnterTransition(
                        TicketDisplayFragment.newInstance(
                            ticket.eventId,
                            ticket.sessionDate
                        )
                    ) as TicketDisplayFragment).let { applyExitTransition(it) as TicketDisplayFragment }
                        .apply { arguments },
                    "display")
                .addToBackStack(null)
                .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RendaRex.getComponent().inject(this)
        setContentView(R.layout.activity_my_tickets)

        // On recreation the FragmentManager restores the existing fragment itself, so adding only
        // when there is no saved state avoids stacking a second selection fragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(
                        R.id.container,
                        (applyEnterTransition(
                            TicketSelectFragment.newInstance()
                        ) as TicketSelectFragment).let { applyExitTransition(it) as TicketSelectFragment },
                        "select")
                    .commit()
        }

        intent?.getStringExtra("error_message")?.also { message ->
            DialogHelper.showDialog(
                this,
                getString(R.string.ticket_login_title),
                message,
                getString(R.string.ok))
        }

        // This runs on every onCreate, including recreation, so each recreation logs another
        // wallet view.
        logTicketWalletView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow acts as back. With a ticket displayed it returns to the list; otherwise the
        // activity closes.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object

}
