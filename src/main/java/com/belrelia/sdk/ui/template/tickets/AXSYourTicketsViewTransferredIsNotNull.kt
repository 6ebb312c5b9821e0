/*
 * Predicate that is true for a non-null transferred order info; it is the opposite of the IsNull
 * variant.
 */
package com.belrelia.sdk.ui.template.tickets

internal object AXSYourTicketsViewTransferredIsNotNull :
    (AXSYourTicketsViewModel.TransferredOrderInfo?) -> Boolean {
    override fun invoke(it: AXSYourTicketsViewModel.TransferredOrderInfo?): Boolean {
        return it != null
    }
}
