/*
 * Adapter predicate, the opposite of SharedAdapterIsNullFunction: true for non-null items.
 */
package com.belrelia.sdk.ui.template.tickets

internal object SharedAdapterNotNullFunction: (AXSYourTicketsViewModel.AvailableOrderInfo?) -> Boolean {
    override fun invoke(item: AXSYourTicketsViewModel.AvailableOrderInfo?): Boolean = item != null
}
