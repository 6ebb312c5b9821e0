/*
 * Draws a centred row of equal dots sized in dp, one per page, picking the active drawable for the
 * dot at activedPosition and the normal drawable for the rest. Changing the count remeasures and
 * redraws the view, while changing the position only redraws it.
 */
package com.belravel.nba.mobile.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import uk.co.spurs.official.R

/**
 * A row of dots for a paged flow: one dot per page, the current page's dot drawn with the active
 * drawable and the others with the normal one.
 */
class DotsIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var totalDots: Int = 0
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    var activedPosition: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var normalDotDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.onboarding_dot_normal)
    var activedDotDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.onboarding_dot_active)

    /**
     * 8 dp and 6 dp in pixels; at density 2 a dot is 16 px with 12 px between dots.
     */
    private val dotSize = (8 * resources.displayMetrics.density).toInt()
    private val dotSpacing = (6 * resources.displayMetrics.density).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Three dots need 3 * 8 + 2 * 6 = 36 dp before padding; zero dots need no width.
        val width = if (totalDots > 0) totalDots * dotSize + (totalDots - 1) * dotSpacing else 0
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(dotSize + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rowWidth = totalDots * dotSize + (totalDots - 1).coerceAtLeast(0) * dotSpacing
        var left = (width - rowWidth) / 2
        val top = (height - dotSize) / 2
        for (i in 0 until totalDots) {
            // A null drawable skips the dot and its spacing, so later dots shift into its place; a
            // position outside the range draws every dot as normal.
            val dot = (if (i == activedPosition) activedDotDrawable else normalDotDrawable) ?: continue
            dot.setBounds(left, top, left + dotSize, top + dotSize)
            dot.draw(canvas)
            left += dotSize + dotSpacing
        }
    }
}
