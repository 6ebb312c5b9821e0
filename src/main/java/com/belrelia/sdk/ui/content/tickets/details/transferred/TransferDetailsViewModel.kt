/*
 * Handles the transfer-details screen. recall and transfer send this order's tickets through the
 * tickets repository and put each request's Boolean result in loader, which starts as null.
 */
package com.belrelia.sdk.ui.content.tickets.details.transferred

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.tickets.TicketsRepository
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSTransferRecipient
import com.belrelia.sdk.ui.base.template.BaseViewModel
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.tickets.Tickets

class TransferDetailsViewModel(
    val mode: Mode,
    val order: AXSOrder,
    val tickets: List<AXSTicket>,
    val recipient: AXSTransferRecipient,
    val onNotificationAction: ((Tickets.Notification) -> Unit)? = null,
    private val ticketsRepository: TicketsRepository = AXSSDK.user.tickets
) : BaseViewModel() {

    /**
     * Preview carries no state. Review carries whether the transfer is still pending.
     */
    sealed class Mode {
        object Preview : Mode()
        data class Review(val pending: Boolean) : Mode()
    }

    val loader: LoadableLiveData<Boolean?> = LoadableLiveData(null)

    fun recall() {
        loader.load(scope) {
            // A request succeeds when the repository returns data. Only then is
            // OrderHistoryInvalidated sent, marking the cached order history as stale.
            val completed = ticketsRepository.recallFlashTickets(tickets, order).data != null
            if (completed) {
                onNotificationAction?.invoke(Tickets.Notification.OrderHistoryInvalidated)
            }
            completed
        }
    }

    fun transfer() {
        loader.load(scope) {
            // Same success rule as recall, except the recipient is also passed to the repository.
            val completed = ticketsRepository.transferFlashTickets(tickets, order, recipient).data != null
            if (completed) {
                onNotificationAction?.invoke(Tickets.Notification.OrderHistoryInvalidated)
            }
            completed
        }
    }

}
