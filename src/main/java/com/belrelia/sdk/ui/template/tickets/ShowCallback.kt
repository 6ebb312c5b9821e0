/*
 * Holds the tickets view and tab data that the owner-based actions read.
 */
package com.belrelia.sdk.ui.template.tickets

internal class ShowCallback(
    internal val ticketsView: AXSYourTicketsView,
    internal val tabsData: List<AXSYourTicketsView.TabData>
)
