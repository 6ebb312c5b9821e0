/*
 * Listens to the tab bar and keeps one fragment per tab type in the container, found again by the
 * type's name as its tag. A selection hides every other type's fragment and shows or creates the
 * chosen one in a single transaction committed at once, then tells the listener. reset and
 * refreshTab drop or rebuild content, and a reselect after reset rebuilds only the current tab.
 * The fragment manager, not this class, holds which content exists.
 */
package com.alriza.core.activity.main.tabBar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alriza.core.activity.main.tabBar.view.TabBarView
import com.alriza.core.fragment.event.list.EventFragmentFactory
import com.alriza.core.fragment.photowall.PhotoWallFragmentFactory
import com.rendarex.data.model.EventTabType
import com.rendarex.data.model.tabbar.Tab
import com.rendarex.data.model.tabbar.TabType
import com.rendarex.sdk.fragment.news.NewsListFragment
import com.rendarex.sdk.fragment.purchase.OrdersFragment
import com.rendarex.sdk.fragment.shop.ShopFragment
import com.rendarex.sdk.fragment.tickets.TicketSelectFragment

/**
 * Shows the content of the selected tab in the container: each tab's fragment is made once
 * (tagged with its type) and shown while the others are hidden.
 */
class TabManager(private val fragmentManager: FragmentManager, private val containerId: Int) :
    TabBarView.TabBarListener {

    private var listener: TabManagerListener? = null
    /**
     * The last selected tab, kept so a reselect after reset can rebuild it. reset does not clear
     * it.
     */
    private var currentTab: Tab? = null

    fun setListener(listener: TabManagerListener) {
        this.listener = listener
    }

    /**
     * The when must cover every TabType, so a new tab type needs a branch here before the code
     * compiles.
     */
    private fun createContent(type: TabType): Fragment = when (type) {
        TabType.DISCOVER -> NewsListFragment.newInstance()
        TabType.EVENT -> EventFragmentFactory.create(EventTabType.STANDARD)
        TabType.SOCIAL -> PhotoWallFragmentFactory.create()
        TabType.SHOP -> ShopFragment.newInstance(null, 0)
        TabType.WALLET -> TicketSelectFragment.newInstance()
        TabType.BOOKING -> OrdersFragment()
    }

    /**
     * Tags are the enum names, such as "SHOP", so content added under any other tag is invisible
     * to this class.
     */
    private fun findContent(type: TabType): Fragment? = fragmentManager.findFragmentByTag(type.name)

    override fun onTabSelected(currentTab: Tab) {
        this.currentTab = currentTab
        val transaction = fragmentManager.beginTransaction()
        // Every other type is hidden, not only the previously selected one, so no stray fragment
        // stays visible.
        TabType.values().filter { it != currentTab.type }.forEach { type ->
            findContent(type)?.let { transaction.hide(it) }
        }
        // Existing content is shown as it is. Only missing content is created, and it is added
        // under its type's name so later lookups find it.
        val fragment = findContent(currentTab.type)?.also { transaction.show(it) }
            ?: createContent(currentTab.type).also { transaction.add(containerId, it, currentTab.type.name) }
        // Committing now means the fragment exists before the listener gets it. Allowing state
        // loss lets a selection made after the state is saved still apply, though it may not
        // survive recreation.
        transaction.commitNowAllowingStateLoss()
        listener?.onTabSelected(currentTab, fragment)
    }

    /** The selected tab tapped again: its content is told; content dropped by reset is made anew. */
    override fun onTabTypeSelected(tabType: TabType) {
        // Existing content wins. Only when there is none and the type is the current tab does the
        // full selection run again and rebuild it. Any other type without content does nothing.
        val content = findContent(tabType)
        when {
            content != null -> listener?.onBottomBarItemSelected(content)
            currentTab?.type == tabType -> currentTab?.let(::onTabSelected)
        }
    }

    /** The tab a link's path names ("shop", "wallet", ...), or null when it names none. */
    fun getTabType(path: String): TabType? = TabType.values().firstOrNull { it.name.equals(path, ignoreCase = true) }

    /** Drops every tab's content; the next selection makes it anew. */
    fun reset() {
        val transaction = fragmentManager.beginTransaction()
        // Removes every type's fragment but keeps currentTab, so reselecting that tab rebuilds it.
        TabType.values().forEach { type -> findContent(type)?.let { transaction.remove(it) } }
        transaction.commitNowAllowingStateLoss()
    }

    /** Makes the tab's content anew in its place, so it loads again. */
    fun refreshTab(type: TabType) {
        // A tab whose content was never made is left alone.
        val old = findContent(type) ?: return
        val fresh = createContent(type)
        val transaction = fragmentManager.beginTransaction()
            .remove(old)
            .add(containerId, fresh, type.name)
        // Keeps a hidden tab hidden. An added fragment is shown by default and would otherwise
        // appear over the visible tab.
        if (old.isHidden) transaction.hide(fresh)
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * onTabSelected fires after every selection. onBottomBarItemSelected fires only when an
     * already made tab is tapped again.
     */
    interface TabManagerListener {
        fun onBottomBarItemSelected(fragment: Fragment)
        fun onTabSelected(tab: Tab, fragment: Fragment)
    }
}
