/*
 * Turns the tab bar config into views. sortedBy sorts a copy, so the caller's list keeps its
 * order, and tabs with equal positions keep their input order.
 */
package com.alriza.core.activity.main.factory

import android.content.Context
import com.alriza.core.activity.main.tabBar.view.TabItemView
import com.rendarex.data.model.tabbar.Tab

/** Makes the tab bar's views, one per tab, in the order of the tabs' positions. */
object TabItemFactory {

    fun create(context: Context, tabs: List<Tab>): ArrayList<TabItemView> =
        tabs.sortedBy { it.position }.mapTo(arrayListOf()) { TabItemView(context, it) }
}
