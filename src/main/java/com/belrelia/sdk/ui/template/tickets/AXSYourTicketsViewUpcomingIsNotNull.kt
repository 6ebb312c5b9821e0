/*
 * Predicate that is true for a non-null available order info; it is the opposite of the IsNull
 * variant.
 */
package com.belrelia.sdk.ui.template.tickets

internal object AXSYourTicketsViewUpcomingIsNotNull :
    (AXSYourTicketsViewModel.AvailableOrderInfo?) -> Boolean {
    override fun invoke(it: AXSYourTicketsViewModel.AvailableOrderInfo?): Boolean {
        return it != null
    }
}
