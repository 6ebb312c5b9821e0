/*
 * A button that leads to ticket purchase for an event. bind attaches a TicketPresenter and, for a
 * non-null event, starts it, while init exposes this view's clicks as an Observable.
 * showTicketSelection opens a dialog limited to ticket types that have URLs on the event's first
 * date. The chosen type returns through onTicketTypeSelected, which opens that URL in a web view
 * screen. event and fragmentManager are lateinit, so bind with a non-null event must run before
 * either callback.
 */
package com.rendarex.sdk.view.event

import android.content.Context
import android.content.Intent
import android.util.AttributeSet

import androidx.fragment.app.FragmentManager

import com.jakewharton.rxbinding2.view.RxView
import com.rendarex.common.view.ParameterizableButton
import com.rendarex.data.client.model.event.Event
import com.rendarex.sdk.R
import com.rendarex.sdk.fragment.WebViewFragment
import com.rendarex.sdk.fragment.eventDetail.TicketSelectionFragment
import com.rendarex.sdk.fragment.eventDetail.TicketSelectionFragment.TicketSelectionListener
import com.rendarex.sdk.fragment.eventDetail.TicketType
import com.rendarex.sdk.util.EventUtil
import com.rendarex.sdk.util.IntentBuilder
import com.rendarex.sdk.util.isNotNullOrBlank

import io.reactivex.Observable

class TicketButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ParameterizableButton(context, attrs, defStyle), TicketSelectionListener, TicketButtonContract {

    private lateinit var event: Event
    private lateinit var fragmentManager: FragmentManager
    private var presenter = TicketPresenter()

    /**
     * Passes the URL through EventUtil.createTicketUrl and targets WebViewFragment with JavaScript
     * enabled and the tickets header as title.
     */
    private fun buildTicketIntent(url: String?): Intent = IntentBuilder(
        context, WebViewFragment::class.java)
        .putExtra("param_url", EventUtil.createTicketUrl(url, context))
        .putExtra("param_javascript", true)
        .setTitle(context.getString(R.string.tickets_header))
        .create()

    /**
     * Subscribing installs a click listener on this view, replacing any listener set with
     * setOnClickListener.
     */
    override fun init(): Observable<Any> {
        return RxView.clicks(this)
    }

    override fun onTicketTypeSelected(type: TicketType?) {

        // Only the first date's URLs are used; with no dates, the selection is ignored.
        val ticketUrl = event.dates?.firstOrNull() ?: return


        context.startActivity(buildTicketIntent(when (type) {
            TicketType.TICKET_NORMAL -> ticketUrl.generalTicketUrl
            TicketType.TICKET_PREMIUM -> ticketUrl.premiumTicketUrl
            TicketType.TICKET_ALERT -> ticketUrl.alertTicketUrl
            TicketType.TICKET_SUITE -> ticketUrl.suiteTicketUrl
            else -> {
                // A null or unlisted type returns from the whole function, so no activity is
                // started.
                return
            }
        }))
    }

    override fun showTicketSelection() {

        val ticketUrl = event.dates?.firstOrNull()

        // Each flag tells the dialog whether that type has a non-blank URL; with no dates, all
        // four are false.
        val ticketSelectionFragment = TicketSelectionFragment.newInstance(
            ticketUrl?.alertTicketUrl.isNotNullOrBlank(),
            ticketUrl?.generalTicketUrl.isNotNullOrBlank(),
            ticketUrl?.premiumTicketUrl.isNotNullOrBlank(),
            ticketUrl?.suiteTicketUrl.isNotNullOrBlank()
        )
        // Registers this button to receive the chosen type in onTicketTypeSelected.
        ticketSelectionFragment.setListener(this)
        ticketSelectionFragment.show(fragmentManager, ticketSelectionFragment.tag)
    }

    /**
     * Associate the event with the element
     *
     * @param event event to be associated with the button
     */
    fun bind(event: com.rendarex.data.client.model.event.Event?,
        fragmentManager: FragmentManager) {
        // The view is attached even for a null event, but then both lateinit fields stay unset and
        // start is skipped.
        presenter.attachView(this)
        if (event != null) {
            this.event = event
            this.fragmentManager = fragmentManager
            presenter.start()
        }
    }
}
