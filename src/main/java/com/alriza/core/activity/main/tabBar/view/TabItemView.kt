/*
 * Builds one tab entirely in code: a title filling the frame, with a badge laid over it in a
 * corner. The owner sets isActive to mark selection, which also drives the view's selected state
 * and the title colour. setBadge places, fills or hides the badge. A tap only reaches the
 * listener, and the view does not mark itself active.
 */
package com.alriza.core.activity.main.tabBar.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.rendarex.data.model.tabbar.BadgePosition
import com.rendarex.data.model.tabbar.Tab
import com.rendarex.data.model.tabbar.TabType
import uk.co.spurs.official.R

/**
 * One tab of the main tab bar: its title, drawn in the active colour while selected, and a badge
 * in a top corner. A tap hands the tab to the listener.
 */
class TabItemView(context: Context, val tab: Tab) : FrameLayout(context) {

    val type: TabType get() = tab.type

    var listener: TabItemListener? = null

    private val title = TextView(context).apply {
        id = R.id.tab_title
        gravity = Gravity.CENTER
    }

    /**
     * Starts hidden, and only setBadge shows it.
     */
    private val badge = TextView(context).apply {
        id = R.id.tab_badge
        visibility = View.GONE
        setTextColor(ContextCompat.getColor(context, android.R.color.white))
        setBackgroundColor(ContextCompat.getColor(context, R.color.tab_badge))
    }

    var isActive: Boolean = false
        set(value) {
            field = value
            // Also sets the view's selected state, so selector drawables on the tab follow the
            // same flag.
            isSelected = value
            title.setTextColor(ContextCompat.getColor(context, if (value) R.color.tab_active else R.color.tab_inactive))
        }

    init {
        // A title from the config wins. Otherwise the type's string resource is used, so an
        // untitled tab still gets a label.
        title.text = tab.title ?: context.getString(titleOf(tab.type))
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added after the title so it is drawn above it. Its FrameLayout params are what setBadge
        // casts and changes.
        addView(badge, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Runs the setter once so the inactive colour is applied at creation. A plain field
        // default would not call the setter.
        isActive = false
        setOnClickListener { listener?.onTabSelected(tab) }
    }

    /** Shows the count in the badge (only the dot when animate is false) or hides it. */
    fun setBadge(badgeCount: Int, badgePosition: BadgePosition, showBadge: Boolean, animate: Boolean) {
        (badge.layoutParams as LayoutParams).gravity = Gravity.TOP or
                // Only TOP_LEFT goes to the start edge. Every other position puts the badge at the
                // top end.
                if (badgePosition == BadgePosition.TOP_LEFT) Gravity.START else Gravity.END
        badge.text = if (animate) badgeCount.toString() else ""
        // Both conditions are needed: setBadge(0, pos, true, true) still leaves the badge gone.
        badge.visibility = if (showBadge && badgeCount > 0) View.VISIBLE else View.GONE
        // Gravity set in the layout params takes effect only on the next layout pass, which this
        // requests.
        badge.requestLayout()
    }

    interface TabItemListener {
        fun onTabSelected(tab: Tab)
    }

    companion object {
        /**
         * The when must cover every TabType, like the tab manager's content factory, so a new type
         * needs a title here too.
         */
        fun titleOf(type: TabType) = when (type) {
            TabType.DISCOVER -> R.string.tab_discover
            TabType.EVENT -> R.string.tab_events
            TabType.SOCIAL -> R.string.tab_social
            TabType.SHOP -> R.string.tab_shop
            TabType.WALLET -> R.string.tab_wallet
            TabType.BOOKING -> R.string.tab_booking
        }
    }
}
