/*
 * Shows nothing itself and acts as a router. Once its view is created, it opens the screen that
 * fits the order's ticketing system and builds that screen's view model from the order and
 * callback held in OrderDetailsViewModel. Flash orders are routed further by upcoming mode, ticket
 * count and listings. Orders from any other system navigate back up.
 */
package com.belrelia.sdk.ui.content.tickets.details

import android.os.Bundle
import android.view.View

import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.template.BaseFragment
import com.belrelia.sdk.ui.base.utils.getNavController
import com.belrelia.sdk.ui.base.utils.getViewModel
import com.belrelia.sdk.ui.content.tickets.details.eticket.ETicketsViewModel
import com.belrelia.sdk.ui.content.tickets.details.listed.ListingDetailsViewModel
import com.belrelia.sdk.ui.content.tickets.details.mixed.MixedTicketsViewModel
import com.belrelia.sdk.ui.content.tickets.details.mobileid.MobileIdViewModel
import com.belrelia.sdk.ui.content.tickets.details.outbox.OutboxViewModel

internal class OrderDetailsFragment : BaseFragment() {
    /**
     * Resolved lazily on first use, which is inside onViewCreated.
     */
    private val model: OrderDetailsViewModel by lazy { getViewModel(OrderDetailsViewModel::class, null) }
    /**
     * True when the navigation graph holds the axs_upcoming_event destination. This is checked
     * only for Flash orders.
     */
    private val isUpcomingMode: Boolean by lazy { getNavController().has(R.id.axs_upcoming_event) }

    init {
        // Both bars are hidden because this screen hands off to another screen at once.
        configureFragment {
            botBarVisible = false
            toolbarVisible = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when (model.order.system) {
            AXSOrder.System.Veritix -> getNavController().navigate(
                action = R.id.action_axs_order_details_to_e_tickets,
                model = ETicketsViewModel(model.order, model.onNotificationAction)
            )
            AXSOrder.System.Flash -> {
                val tickets = model.order.tickets
                val ticketsCount = model.order.totalTicketsCount
                // Collects the listings of Listed tickets, one per listing id. For example, three
                // listed tickets that share one listing give a size of 1.
                val listings = tickets.filter { it.status == AXSTicket.Status.Listed }
                    .mapNotNull { it.listing }
                    .distinctBy { it.id }

                // Upcoming mode takes priority over the count and listing rules. It passes no
                // notification action.
                if (isUpcomingMode) {
                    getNavController().navigate(
                        action = R.id.action_axs_order_details_to_mobile_id,
                        model = MobileIdViewModel(model.order)
                    )
                    return
                }

                // No counted tickets and exactly one listing opens a review of that listing, with
                // all of the order's tickets and their ids.
                if (ticketsCount == 0 && listings.size == 1) {
                    getNavController().navigate(
                        action = R.id.action_axs_order_details_to_listing_details,
                        model = ListingDetailsViewModel(
                            mode = ListingDetailsViewModel.Mode.Review(model.order, listings.first()),
                            tickets = model.order.tickets,
                            ticketsIds = model.order.tickets.map { it.id },
                            onNotificationAction = model.onNotificationAction
                        )
                    )
                    return
                }

                // Tickets with no listings go to mobile ID. Every other mix goes to the mixed
                // screen, such as tickets plus listings, or zero tickets with zero or several
                // listings.
                if (ticketsCount > 0 && listings.isEmpty()) getNavController().navigate(
                    action = R.id.action_axs_order_details_to_mobile_id,
                    model = MobileIdViewModel(model.order, model.onNotificationAction)
                )
                else getNavController().navigate(
                    action = R.id.action_axs_order_details_to_mixed_tickets,
                    model = MixedTicketsViewModel(model.order, model.onNotificationAction)
                )
            }
            // Outbox orders get no notification action.
            AXSOrder.System.Outbox -> getNavController().navigate(
                action = R.id.action_axs_order_details_to_outbox,
                model = OutboxViewModel(model.order)
            )
            else -> navigateUp()
        }
    }
}
