/*
 * Holds the order, tickets and recipient for review and runs the share request. share runs inside
 * loader.load on the view model scope. It calls shareETickets and counts the request as successful
 * when the response data is non-null. On success it fires OrderHistoryInvalidated if a callback
 * was supplied.
 */
package com.belrelia.sdk.ui.content.tickets.share.review

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.tickets.TicketsRepository
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.tickets.Tickets

internal class ReviewShareViewModel(
    val order: AXSOrder,
    val tickets: List<AXSTicket>,
    val firstName: String,
    val lastName: String,
    val email: String,
    val onNotificationAction: ((Tickets.Notification) -> Unit)? = null,
    private val ticketsRepository: TicketsRepository = AXSSDK.getUser().tickets
) : BaseViewModel() {
    /**
     * Starts at null, which the fragment reads as no outcome yet.
     */
    val loader = LoadableLiveData<Boolean?>(null)

    fun share() {
        loader.load(scope) {
            // Any response whose data is null counts as failure.
            val success = ticketsRepository.shareETickets(tickets, order, firstName, lastName, email).data != null
            if (success) {
                onNotificationAction?.invoke(Tickets.Notification.OrderHistoryInvalidated)
            }
            success
        }
    }
}
