/*
 * Forwards a tap on a transferred-order row to onTransferredOrderClicked with the order, pending,
 * transferred tickets and forwardedTo values; a null item or callback means nothing happens.
 */
package com.belrelia.sdk.ui.template.tickets

import android.view.View

internal class TransferredOrderListHolderClickListener(private val holder: AXSYourTicketsView.TransferredOrderListHolder): View.OnClickListener {

    override fun onClick(view: View) {
        val itemData = holder.itemData as AXSYourTicketsViewModel.TransferredOrderInfo? ?: return

        holder.ticketsView.onTransferredOrderClicked?.invoke(
            itemData.order,
            itemData.pending,
            itemData.transferredTickets,
            itemData.forwardedTo
        )
    }
}
