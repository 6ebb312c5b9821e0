/*
 * A Groupie item that sets up a RecyclerView on each bind. The layout manager comes from the
 * style's type, and nested scrolling and the snap helper come from the constructor. The list is
 * then handed to the presenter.
 */
package com.rendarex.common.widget

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.rendarex.common.R
import com.rendarex.data.model.widget.WidgetStyle
import com.rendarex.data.model.widget.WidgetType
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

/**
 * A widget section's list, laid out as the widget's style says (a list, a grid, a carousel or a
 * single item), snapping as the presenter asks, and filled by the presenter.
 */
class WidgetSectionItem(
    private val style: WidgetStyle,
    private val presenter: SnapHelperPresenter,
    private val snapHelperType: SnapHelperType,
    private val nestedScrollingEnabled: Boolean
) : Item<ViewHolder>() {

    override fun getLayout() = R.layout.widget_section_item

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val list = viewHolder.itemView.findViewById<RecyclerView>(R.id.widget_list)
        val context = list.context
        list.layoutManager = when (style.type) {
            // A grid gets two columns; a carousel scrolls horizontally, and any other type scrolls
            // vertically.
            WidgetType.GRID -> GridLayoutManager(context, 2)
            WidgetType.CAROUSEL -> LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            else -> LinearLayoutManager(context)
        }
        list.isNestedScrollingEnabled = nestedScrollingEnabled
        // The fling listener must be cleared first, because attaching a snap helper to a list that
        // already has one throws, as a recycled view bound again would.
        list.onFlingListener = null
        when (snapHelperType) {
            SnapHelperType.LINEAR -> LinearSnapHelper().attachToRecyclerView(list)
            SnapHelperType.PAGER -> PagerSnapHelper().attachToRecyclerView(list)
            SnapHelperType.NONE -> Unit
        }
        // This comes last, so the layout and snapping are in place before the presenter fills the
        // list.
        presenter.attachList(list)
    }
}
