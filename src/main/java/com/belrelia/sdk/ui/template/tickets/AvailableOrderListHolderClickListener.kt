/*
 * Forwards a tap on an available-order row to the tickets view's onAvailableOrderClicked callback.
 */
package com.belrelia.sdk.ui.template.tickets

import android.view.View

internal class AvailableOrderListHolderClickListener(private val holder: AXSYourTicketsView.AvailableOrderListHolder): View.OnClickListener {

    override fun onClick(view: View) {
        val itemData = holder.itemData as AXSYourTicketsViewModel.AvailableOrderInfo? ?: return

        // A refunded order becomes null so the click is dropped; a null item already returned
        // above.
        val order = if(holder.isRefunded(itemData.order.refund)) {
            null
        } else {
            itemData.order
        } ?: return

        holder.ticketsView.onAvailableOrderClicked?.invoke(
            order
        )
    }
}
