/*
 * Draws one round dot per page in a centred horizontal row. Colours and the selection are stored
 * in fields, and every change repaints all the dots from them, so the order of setNumberOfDots,
 * setSelected and updateStyling calls does not matter.
 */
package com.belravel.nba.mobile.home.cards.pager

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.belravel.common.android.ui.UiUtils

/** The dots under a pager or carousel: one per page, the selected one in the tint colour. */
class PageControl @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var selectedColor = 0xff333333.toInt()
    private var unselectedColor = 0xffbbbbbb.toInt()
    private var selectedIndex = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setNumberOfDots(count: Int) {
        removeAllViews()
        // Each dot is 6 dp with a 3 dp margin on every side, so five dots span 60 dp.
        val size = UiUtils.dpToPixels(6)
        val margin = UiUtils.dpToPixels(3)
        for (i in 0 until count) {
            val dot = View(context)
            dot.layoutParams = LayoutParams(size, size).apply { setMargins(margin, margin, margin, margin) }
            addView(dot)
        }
        // A selection past the new count falls back to the first dot; a count of 0 leaves no dots.
        if (selectedIndex >= count) {
            selectedIndex = 0
        }
        paintDots()
    }

    /**
     * The index is not range-checked, and an index with no dot leaves every dot unselected.
     */
    fun setSelected(index: Int) {
        selectedIndex = index
        paintDots()
    }

    fun getSelected(): Int = selectedIndex

    /**
     * Colours set before setNumberOfDots still apply, because every repaint reads them.
     */
    fun updateStyling(selectedColor: Int, unselectedColor: Int) {
        this.selectedColor = selectedColor
        this.unselectedColor = unselectedColor
        paintDots()
    }

    private fun paintDots() {
        for (i in 0 until childCount) {
            // Every repaint gives each dot a fresh oval drawable in its colour.
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == selectedIndex) selectedColor else unselectedColor)
            }
        }
    }
}
