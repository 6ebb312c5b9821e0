/*
 * Predicate that is true when the tab's adapter holds no items.
 */
package com.belrelia.sdk.ui.template.tickets

internal object AXSYourTicketsViewTabIsEmpty : (AXSYourTicketsView.TabData) -> Boolean {
    override fun invoke(it: AXSYourTicketsView.TabData) = it.adapter.data.isEmpty()
}
