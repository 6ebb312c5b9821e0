/*
 * Adapter ID from the order id's hashCode; any null along the chain gives 0.
 */
package com.belrelia.sdk.ui.template.tickets

internal object SharedAdapterIdFunction: (AXSYourTicketsViewModel.AvailableOrderInfo?) -> Long {
    override fun invoke(item: AXSYourTicketsViewModel.AvailableOrderInfo?): Long =
        item?.order?.id?.hashCode()?.toLong() ?: 0L
}
