/*
 * Key from the hash of the order id, widened to Long. A null info, order or id all give 0L.
 */
package com.belrelia.sdk.ui.template.tickets

internal object AXSYourTicketsViewTransferredKey :
    (AXSYourTicketsViewModel.TransferredOrderInfo?) -> Long {
    override fun invoke(it: AXSYourTicketsViewModel.TransferredOrderInfo?): Long {
        return it?.order?.id?.hashCode()?.toLong() ?: 0L
    }
}
