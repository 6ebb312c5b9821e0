/*
 * Shows an order's tickets in a swipeable ViewPager2 on a full-screen layout with no bottom bar or
 * toolbar. The ticket list comes from the order held by OutboxViewModel, which is created lazily
 * and also serves as the base fragment's view model. Pages for tickets with a rendered barcode
 * show the bitmap decoded by the view model, and the rest show event and ticket details. A page
 * indicator is shown only when there are several tickets, and a last-updated line only in upcoming
 * mode.
 */
package com.belrelia.sdk.ui.content.tickets.details.outbox

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.base.utils.adapters.MultiTypeRecyclerViewAdapter
import com.belrelia.sdk.ui.base.utils.adapters.SimpleViewHolder
import com.belrelia.sdk.ui.base.utils.adapters.ViewTypeHandler
import com.belrelia.sdk.ui.base.utils.ext.makeGone
import com.belrelia.sdk.ui.base.utils.ext.makeVisibleOrGone
import com.belrelia.sdk.ui.base.utils.ext.setHtmlText
import com.belrelia.sdk.ui.base.utils.widgets.FormCardView
import com.belrelia.sdk.ui.base.utils.widgets.RecyclerViewPagerIndicator
import com.belrelia.sdk.ui.content.tickets.details.Details
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsBaseFragment
import com.belrelia.sdk.ui.content.tickets.details.base.TicketDetailsBaseViewModel
import com.belrelia.sdk.ui.template.AXSOrderView
import com.belrelia.sdk.ui.template.AXSTicketView

internal class OutboxFragment : TicketDetailsBaseFragment() {

    init {
        configureFragment {
            layout = R.layout.axs_tickets_outbox_fragment
            botBarVisible = false
            toolbarVisible = false
            translucentStatusBar = true
            translucentToolbar = true
        }
    }

    override val order: AXSOrder
        get() = model.order

    /**
     * Created on first access; order and viewModel both read through it, so either one triggers
     * creation.
     */
    private val model: OutboxViewModel by lazy { getViewModel(OutboxViewModel::class, null) }

    /**
     * Rebuilt from the order on every read, so each call returns a fresh list.
     */
    private val tickets get() = order.tickets.toList()

    /**
     * The same instance as model, handed to the base class as its view model.
     */
    override val viewModel: TicketDetailsBaseViewModel by lazy { model }
    /**
     * Looked up on each access; requireView throws when the fragment has no view yet or it was
     * destroyed.
     */
    override val bottomSheetView: View get() = requireView().findViewById<FormCardView>(R.id.axsOutboxContent)

    /**
     * The two handler predicates test renderedBarcode for non-null and null, so each ticket
     * matches exactly one page type. Item ids are the ticket id's hash code widened to Long.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Tickets with a rendered barcode show it, the others show event and ticket details instead
        val adapter = MultiTypeRecyclerViewAdapter(
            tickets,
            { it.id.hashCode().toLong() },
            *arrayOf(
                ViewTypeHandler(
                    { it.renderedBarcode != null },
                    { OutboxItemViewHolder(it) }
                ),
                ViewTypeHandler(
                    { it.renderedBarcode == null },
                    { OutboxUnavailableItemViewHolder(it) }
                ),
            )
        )
        requireView().findViewById<ViewPager2>(R.id.axsOutboxBarcodeList).adapter = adapter
        // With 1 ticket the indicator is gone; with 3 it is visible.
        requireView().findViewById<RecyclerViewPagerIndicator>(R.id.axsOutboxBarcodeIndicator).makeVisibleOrGone(
            tickets.size > 1
        )
        // One axs_indicator view per page is tied to the pager, and only the current page's view
        // is activated so its layout can style it.
        requireView().findViewById<RecyclerViewPagerIndicator>(R.id.axsOutboxBarcodeIndicator).bind(
            requireView().findViewById<ViewPager2>(R.id.axsOutboxBarcodeList), R.layout.axs_indicator
        ) { view, _, selected -> view.isActivated = selected }
        if (isUpcomingMode) {
            val lastUpdated = model.lastUpdated
            // Hidden when the view model has no age for the cached order history.
            requireView().findViewById<TextView>(R.id.axsOutboxLastUpdated)
                .makeVisibleOrGone(lastUpdated != null)
            // The text is set even when lastUpdated is null and the view is hidden.
            requireView().findViewById<TextView>(R.id.axsOutboxLastUpdated)
                .setHtmlText(Details.lastUpdateDescription(lastUpdated, context))
        } else {
            // Outside upcoming mode the last-updated line never shows.
            requireView().findViewById<TextView>(R.id.axsOutboxLastUpdated).makeGone()
        }
    }

    /**
     * Used only for tickets whose renderedBarcode is non-null.
     */
    private inner class OutboxItemViewHolder(parent: ViewGroup) : SimpleViewHolder<AXSTicket>(
        R.layout.axs_tickets_outbox_barcode_list_item, parent
    ) {
        override fun bind(item: AXSTicket) {
            super.bind(item)
            // The barcode is decoded again on every bind, and a null result leaves the image
            // empty.
            containerView.findViewById<ImageView>(R.id.axsOutboxListItemRenderedImage)
                .setImageBitmap(model.getTicketBarcode(item))
        }
    }

    private inner class OutboxUnavailableItemViewHolder(parent: ViewGroup) : SimpleViewHolder<AXSTicket>(
        R.layout.axs_tickets_outbox_unavailable_barcode_list_item, parent
    ) {
        override fun bind(item: AXSTicket) {
            super.bind(item)
            containerView.findViewById<AXSOrderView>(R.id.axsOutboxListItemEventDetail).fromEvent(model.order.event)
            // Shows the size of the whole order, not the position of this ticket.
            containerView.findViewById<AXSOrderView>(R.id.axsOutboxListItemEventDetail).ticketsCount = model.order.tickets.size
            containerView.findViewById<AXSTicketView>(R.id.axsOutboxListItemTicketDetail).fromTicket(item)
        }
    }
}
