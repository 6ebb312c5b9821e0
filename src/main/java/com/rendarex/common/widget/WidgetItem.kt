/*
 * A fixed layout with nothing to bind, so bind leaves the view as it was inflated.
 */
package com.rendarex.common.widget

import com.rendarex.common.R
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

/** The top of a widget section: the space above the section's list. */
class WidgetItem : Item<ViewHolder>() {
    override fun getLayout() = R.layout.widget_item

    override fun bind(viewHolder: ViewHolder, position: Int) {}
}
