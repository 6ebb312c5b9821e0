/*
 * Draws RecyclerView dividers the way DividerItemDecoration does, but a caller-supplied predicate
 * decides for each adapter position whether a child gets one. getItemOffsets reserves divider
 * space only where the predicate returns true, and onDraw skips the same children, so the
 * predicate must answer consistently for both calls or gaps and dividers drift apart.
 */
package com.belrelia.sdk.ui.base.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class ExtDividerItemDecoration(
        context: Context,
        private val orientation: Int,
        val dividerVisibilityProvider: (position: Int, RecyclerView, RecyclerView.State) -> Boolean
): DividerItemDecoration(context, orientation) {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view that has been removed can report RecyclerView.NO_POSITION (-1), which reaches the
        // predicate unchanged.
        val position = parent.getChildAdapterPosition(view)
        if(dividerVisibilityProvider(position, parent, state)) {
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // As the inherited pass, but a child whose provider returns false gets no divider.
        val divider = drawable ?: return
        if (parent.layoutManager == null) return
        val clip = parent.clipToPadding
        // Saving here and restoring after the loop keeps the padding clip from leaking into later
        // drawing on the same canvas.
        c.save()
        if (clip) c.clipRect(parent.paddingLeft, parent.paddingTop, parent.width - parent.paddingRight, parent.height - parent.paddingBottom)
        val bounds = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!dividerVisibilityProvider(parent.getChildAdapterPosition(child), parent, state)) continue
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (orientation == VERTICAL) {
                // The divider sits inside the child's decorated bottom edge and follows its
                // translation, e.g. bottom 200 with an intrinsic height of 2 draws over 198..200.
                val bottom = bounds.bottom + child.translationY.roundToInt()
                divider.setBounds(if (clip) parent.paddingLeft else 0, bottom - divider.intrinsicHeight, if (clip) parent.width - parent.paddingRight else parent.width, bottom)
            } else {
                val right = bounds.right + child.translationX.roundToInt()
                divider.setBounds(right - divider.intrinsicWidth, if (clip) parent.paddingTop else 0, right, if (clip) parent.height - parent.paddingBottom else parent.height)
            }
            divider.draw(c)
        }
        c.restore()
    }
}
