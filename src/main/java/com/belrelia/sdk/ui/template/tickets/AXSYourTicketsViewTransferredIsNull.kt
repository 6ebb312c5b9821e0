/*
 * Predicate that is true when the transferred order info is null; it is the opposite of the
 * IsNotNull variant.
 */
package com.belrelia.sdk.ui.template.tickets

internal object AXSYourTicketsViewTransferredIsNull :
    (AXSYourTicketsViewModel.TransferredOrderInfo?) -> Boolean {
    override fun invoke(it: AXSYourTicketsViewModel.TransferredOrderInfo?): Boolean {
        return it == null
    }
}
