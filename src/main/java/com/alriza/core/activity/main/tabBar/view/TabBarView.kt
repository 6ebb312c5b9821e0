/*
 * Lays out a row of tab item views built from Tab models, tracks the active tab type and reports
 * selections to a TabBarListener. setTabs rebuilds the row only when the list of types, or their
 * order, differs from the current one, or when the row is empty. During a rebuild it picks and
 * marks the active tab, then adds the views and constrains them across the full width. Reselecting
 * the active type calls onTabTypeSelected. Selecting a different type updates every item's active
 * flag and calls onTabSelected.
 */
package com.alriza.core.activity.main.tabBar.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.log.TabLogger
import com.alriza.core.activity.main.factory.TabItemFactory
import com.rendarex.data.model.tabbar.BadgePosition
import com.rendarex.data.model.tabbar.Tab
import com.rendarex.data.model.tabbar.TabType
import uk.co.spurs.official.R

class TabBarView : ConstraintLayout, TabItemView.TabItemListener {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrSet: AttributeSet) : super(context, attrSet)
    constructor(context: Context, attrSet: AttributeSet?, defStyleAttr: Int = R.style.TabBar) : super(
        context,
        attrSet,
        defStyleAttr
    )

    /**
     * This is null until the first selection. It survives setTabs rebuilds, so the same type stays
     * active while the new list still contains it.
     */
    var currentState: TabType? = null

    var listener: TabBarListener? = null
    var tabList = arrayListOf<TabItemView>()

    private fun clearTabs() {
        this.removeAllViews()
    }

    /**
     * Gives each item a fresh view id and adds it with this view as its listener. With more than
     * one item, the ids form a spread horizontal chain with equal weights of 1. A single item is
     * pinned to both sides of the parent. Every item spans the full height.
     */
    private fun addTabViews(tabs: List<TabItemView>) {
        val ids = mutableListOf<Int>()
        val weights = mutableListOf<Float>()
        tabs.forEach {
            it.id = View.generateViewId()
            ids.add(it.id)
            weights.add(1f)
            addView(it)
            it.listener = this
        }

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        if (ids.size > 1) {
            constraintSet.createHorizontalChain(
                ConstraintSet.PARENT_ID, ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID, ConstraintSet.RIGHT,
                ids.toIntArray(), weights.toFloatArray(), ConstraintSet.CHAIN_SPREAD
            )
        } else {
            ids.firstOrNull()?.let {
                constraintSet.connect(it, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                constraintSet.connect(it, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            }
        }

        ids.forEach {
            constraintSet.connect(it, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
            constraintSet.connect(it, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        }

        constraintSet.applyTo(this)
    }

    private fun notifyListener(size: TabType) {
        listener?.onTabTypeSelected(size)
    }

    /**
     * Throws for a position outside tabList, so getFirstTab fails on an empty list.
     */
    fun getTab(position: Int) = tabList[position]

    fun getFirstTab() = getTab(0)

    fun updateTabBadge(
        badgeCount: Int,
        tabType: TabType,
        badgePosition: BadgePosition,
        showBadge: Boolean,
        animate: Boolean
    ) {
        if (hasTab(tabType)) {
            // first cannot fail here, because hasTab has just confirmed that a matching item
            // exists.
            val tab = tabList.first { it.type == tabType }
            tab.setBadge(badgeCount, badgePosition, showBadge, animate)
        }
    }

    override fun onTabSelected(tab: Tab) {
        selectTab(tab.type)
    }

    fun selectTab(newTabType: TabType) {
        if (!hasTab(newTabType)) {
            TabLogger.d("Can't select tab $newTabType. This TabBarView doesn't have a tab with this type")
            return
        }

        //Check if the user use the select the same tab
        if (currentState == newTabType) {
            currentState?.let {
                notifyListener(it)
            }
        } else {
            currentState = newTabType
            // The lateinit local is set inside the loop. The hasTab check above guarantees a
            // match, so it is assigned before the listener call reads it.
            lateinit var currentTab: Tab
            tabList.forEach {
                if (it.tab.type == newTabType) {
                    it.isActive = true
                    currentTab = it.tab
                } else {
                    it.isActive = false
                }
            }

            listener?.onTabSelected(currentTab)

            //Tell the listener that current tab has been changed
        }
    }

    fun setTabs(tabs: List<Tab>, tabBarViewListener: TabBarListener, currentTab: TabType?) {
        val newTabList = TabItemFactory.create(context, tabs)
        // The lists are compared type by type. For example, old [A, B] and new [A, C] differ at
        // index 1, and a size difference alone also counts as a change.
        var notEquals = tabList.size != newTabList.size
        tabList.forEachIndexed { index, tab ->
            if (tab.type != newTabList.getOrNull(index)?.type) notEquals = true
        }

        isClickable = true
        listener = tabBarViewListener
        // When the types are unchanged, the existing views, the selection and the listener
        // callbacks are left as they are; only the listener reference and clickability are
        // updated.
        if (notEquals || tabList.isEmpty()) {
            clearTabs()
            tabList = TabItemFactory.create(context, tabs)
            // Selection runs before the views are added. The earlier selection, while still present,
            // wins over the given currentTab, and the first tab is the fallback. When the earlier
            // selection is kept, the listener then gets only the type callback.
            val selectedType = currentState?.takeIf { hasTab(it) } ?: currentTab ?: getFirstTab().type
            tabList.forEach { it.isActive = it.type == selectedType }
            selectTab(selectedType)
            addTabViews(tabList)
        }
    }

    fun hasTab(tabType: TabType) = tabList.any { it.type == tabType }

    interface TabBarListener {
        fun onTabSelected(currentTab: Tab)
        fun onTabTypeSelected(tabType: TabType)
    }
}
