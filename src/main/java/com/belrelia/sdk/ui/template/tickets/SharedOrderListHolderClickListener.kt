/*
 * Forwards a tap on a shared-order row to onSharedOrderClicked; unlike the available-order
 * listener it has no refund check, so only a null item stops it.
 */
package com.belrelia.sdk.ui.template.tickets

import android.view.View

internal class SharedOrderListHolderClickListener(private val holder: AXSYourTicketsView.SharedOrderListHolder): View.OnClickListener {

    override fun onClick(view: View) {
        val itemData = holder.itemData as AXSYourTicketsViewModel.AvailableOrderInfo? ?: return

        val order = itemData.order

        holder.ticketsView.onSharedOrderClicked?.invoke(
            order
        )
    }
}
