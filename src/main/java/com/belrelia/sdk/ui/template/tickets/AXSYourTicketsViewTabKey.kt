/*
 * Keys a tab by its category's enum ordinal, so ordinal 2 gives 2L.
 */
package com.belrelia.sdk.ui.template.tickets

internal object AXSYourTicketsViewTabKey : (AXSYourTicketsView.TabData) -> Long {
    override fun invoke(tab: AXSYourTicketsView.TabData): Long = tab.category.ordinal.toLong()
}
