/*
 * Predicate that is true when the tab's adapter holds at least one item.
 */
package com.belrelia.sdk.ui.template.tickets

internal object AXSYourTicketsViewTabHasData : (AXSYourTicketsView.TabData) -> Boolean {
    override fun invoke(it: AXSYourTicketsView.TabData) = it.adapter.data.isNotEmpty()
}
