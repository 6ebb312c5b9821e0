/*
 * Every method is a command from the presenter with no return value, so the screen alone decides
 * how each prompt, badge or navigation looks.
 */
package com.alriza.core.activity.main

import com.rendarex.common.mvp.view.BaseView
import com.rendarex.data.client.model.v2.response.Location
import com.rendarex.data.model.tabbar.Tab
import com.rendarex.data.model.tabbar.TabType

/** The main screen as MainPresenter drives it. */
interface MainView : BaseView {
    /**
     * defaultTab and callback are passed through from loadTabs unchanged.
     */
    fun showTabs(tabList: List<Tab>, defaultTab: TabType?, callback: (() -> Unit)?)
    fun resetTabs()
    fun reselectFirstTab()
    fun updateBookingBadge(badgeCount: Int, badgeVisible: Boolean, showBadgeText: Boolean)
    /**
     * badgeCount is nullable here, while the presenter always passes the size of the ticket list.
     */
    fun updateWalletBadge(badgeCount: Int?, showBadge: Boolean)
    fun showForceUpdate(updateUrl: String)
    fun showError(error: String)
    fun showLocationPermissionRequest()
    fun showPushPermissionRequest()
    fun showLocationSelection()
    fun showLocation(location: Location)
    fun showAgeDialog()
    fun startAxsSignIn()
    fun showLinkedTickets()
    fun showTicketDialog()
    fun showLogin()
    fun showTicketActivity()
    fun showVenueSelector()
}
