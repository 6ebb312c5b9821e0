/*
 * A pager whose height follows from its measured width and a stored width-to-height ratio.
 */
package com.belravel.nba.mobile.home.cards.pager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/** A pager as high as its width times the ratio of its pages (set from a view's layout size). */
class RatioViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var ratioWidth = 0
    private var ratioHeight = 0

    fun setWidthHeight(width: Int, height: Int) {
        ratioWidth = width
        ratioHeight = height
        // Asks for a new measure so that the new ratio takes effect.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        if (ratioWidth > 0 && ratioHeight > 0 && width > 0) {
            // Uses integer maths: width 1080 at 16:9 gives 1080 * 9 / 16 = 607. A zero ratio or
            // zero width keeps the parent's height spec.
            val height = width * ratioHeight / ratioWidth
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
