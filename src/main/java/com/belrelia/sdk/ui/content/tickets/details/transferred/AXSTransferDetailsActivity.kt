/*
 * Shows the tickets of a cached order that were forwarded to one email address. onCreate reads the
 * order id and email from the intent extras, looks up the order and its matching tickets, and
 * stores them in fields. getInitialViewModel builds a review-mode TransferDetailsViewModel from
 * those fields. When either lookup fails, the activity finishes.
 */
package com.belrelia.sdk.ui.content.tickets.details.transferred

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSTicket
import com.belrelia.sdk.core.models.AXSTransferRecipient
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.integration.AXSIntegrationActivity

class AXSTransferDetailsActivity : AXSIntegrationActivity(
    R.xml.axs_order_detail_transferred
) {

    companion object {
        private const val KEY_ORDER_ID = "order_id"
        private const val KEY_EMAIL = "email"
        fun getIntent(context: Context, order: AXSOrder, email: String?): Intent =
            Intent(context, AXSTransferDetailsActivity::class.java)
                .putExtra(KEY_ORDER_ID, order.id)
                .putExtra(KEY_EMAIL, email)
    }

    private data class TransferredOrderInfo(
        val transferredTickets: List<AXSTicket>,
        val forwardedTo: AXSTransferRecipient,
        val pending: Boolean
    )

    private var order: AXSOrder? = null
    private var transferInfo: TransferredOrderInfo? = null

    override fun getInitialViewModel(): ViewModel? {
        // These are copied to locals so the null checks smart-cast, which the mutable properties
        // cannot do.
        val order = order
        val transferInfo = transferInfo
        return if (order != null && transferInfo != null) {
            // Any notification from the view model sets RESULT_OK as the result returned to the
            // caller.
            TransferDetailsViewModel(
                mode = TransferDetailsViewModel.Mode.Review(pending = transferInfo.pending),
                order = order,
                tickets = transferInfo.transferredTickets,
                recipient = transferInfo.forwardedTo,
                onNotificationAction = { setResult(Activity.RESULT_OK) }
            )
        } else {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // order stays null if the user is not authorized or the order id is not in the cached
        // history.
        order = if (!AXSSDK.user.isAuthorized()) {
            null
        } else {
            intent.getStringExtra(KEY_ORDER_ID)?.let { orderId ->
                AXSSDK.user.tickets.cachedOrderHistory.data?.orders?.firstOrNull { it.id == orderId }
            }
        }
        val email = intent.getStringExtra(KEY_EMAIL)
        // Keeps tickets in Forwarded or ForwardReceived status whose recipient email equals the
        // extra exactly. A null email extra matches nothing, because equals(null) is false.
        transferInfo = order?.tickets
            ?.filter { ticket ->
                val ticketSharedWithRecipient = ticket.status.let { status ->
                    status == AXSTicket.Status.Forwarded || status == AXSTicket.Status.ForwardReceived
                } && ticket.forwardedTo?.email?.equals(email) == true
                ticketSharedWithRecipient
            }
            ?.takeIf { it.isNotEmpty() }
            ?.let { transferredTickets ->
                val firstTicket = transferredTickets.first()
                // The !! cannot fail, because the filter only kept tickets whose forwardedTo was
                // non-null. pending is true when the first ticket is still Forwarded rather than
                // ForwardReceived.
                TransferredOrderInfo(
                    transferredTickets = transferredTickets,
                    forwardedTo = firstTicket.forwardedTo!!,
                    pending = firstTicket.status == AXSTicket.Status.Forwarded
                )
            }
        // The fields are set before this call, so they are ready if the base class asks for the
        // initial view model during it.
        super.onCreate(savedInstanceState)
        if (order == null || transferInfo == null) {
            finish()
        }
    }

}
