/*
 * Splits an order's tickets into display groups once, when the view model is constructed: at most
 * one Available group comes first, then one Listed group for each distinct listing.
 */
package com.belrelia.sdk.ui.content.tickets.details.mixed

import com.belrelia.sdk.core.models.AXSOfferListing
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.content.tickets.Tickets

internal class MixedTicketsViewModel(
    val order: AXSOrder,
    val onNotificationAction: ((Tickets.Notification) -> Unit)? = null
) : BaseViewModel() {
    sealed class GroupedTicketsData(val tickets: List<AXSTicket>) {
        class Available(tickets: List<AXSTicket>) : GroupedTicketsData(tickets)

        class Listed(val listing: AXSOfferListing, tickets: List<AXSTicket>) :
            GroupedTicketsData(tickets)
    }

    /**
     * Tickets that are Listed but have no listing, or that match neither filter, appear in no
     * group. Example: three available tickets plus two on listing A and one on listing B give
     * [Available(3), Listed(A, 2), Listed(B, 1)]; groupBy keeps listings in first-seen order.
     */
    val data =
        mutableListOf<GroupedTicketsData>().also { list ->
            val available =
                order.tickets
                    .filter { it.status.isAvailable }
                    .takeIf { it.any() }
                    ?.let { GroupedTicketsData.Available(it) }

            val listings =
                order.tickets
                    .filter { it.status == AXSTicket.Status.Listed && it.listing != null }
                    .groupBy { it.listing!! }
                    .map { (listing, tickets) ->
                        GroupedTicketsData.Listed(listing, tickets)
                    }
                    .takeIf { it.any() }

            available?.let { list.add(it) }
            listings?.let { list.addAll(it) }
        }
}
