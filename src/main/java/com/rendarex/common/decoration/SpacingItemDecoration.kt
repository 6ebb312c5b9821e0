/*
 * Takes each item's column from its adapter position, which holds only while every item fills one
 * span.
 */
package com.rendarex.common.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even spacing around the items of a grid of spanCount columns. */
class SpacingItemDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = if (spanCount > 0 && position >= 0) position % spanCount else 0
        // With spacing 12 and 3 columns, columns 0, 1 and 2 get left/right insets of 12/4, 8/8 and
        // 4/12, so the outer edges and inner gaps all come to 12.
        outRect.left = spacing - column * spacing / spanCount.coerceAtLeast(1)
        outRect.right = (column + 1) * spacing / spanCount.coerceAtLeast(1)
        outRect.top = if (position < spanCount) spacing else 0
        outRect.bottom = spacing
    }
}
