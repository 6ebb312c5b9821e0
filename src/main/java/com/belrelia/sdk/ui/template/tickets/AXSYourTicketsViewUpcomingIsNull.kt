/*
 * Predicate that is true when the available order info is null; it is the opposite of the
 * IsNotNull variant.
 */
package com.belrelia.sdk.ui.template.tickets

internal object AXSYourTicketsViewUpcomingIsNull :
    (AXSYourTicketsViewModel.AvailableOrderInfo?) -> Boolean {
    override fun invoke(it: AXSYourTicketsViewModel.AvailableOrderInfo?): Boolean {
        return it == null
    }
}
