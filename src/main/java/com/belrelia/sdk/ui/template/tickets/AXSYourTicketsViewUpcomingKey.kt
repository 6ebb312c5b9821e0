/*
 * Key from the hash of the order id, widened to Long. A null info, order or id all give 0L.
 */
package com.belrelia.sdk.ui.template.tickets

internal object AXSYourTicketsViewUpcomingKey :
    (AXSYourTicketsViewModel.AvailableOrderInfo?) -> Long {
    override fun invoke(it: AXSYourTicketsViewModel.AvailableOrderInfo?): Long {
        return it?.order?.id?.hashCode()?.toLong() ?: 0L
    }
}
