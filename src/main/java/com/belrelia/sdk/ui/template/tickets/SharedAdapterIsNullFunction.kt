/*
 * Adapter predicate that is true when the row's item is null.
 */
package com.belrelia.sdk.ui.template.tickets

internal object SharedAdapterIsNullFunction: (AXSYourTicketsViewModel.AvailableOrderInfo?) -> Boolean {

    override fun invoke(item: AXSYourTicketsViewModel.AvailableOrderInfo?): Boolean = item == null
}
