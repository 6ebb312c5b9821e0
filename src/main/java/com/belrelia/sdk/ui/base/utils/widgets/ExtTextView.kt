/*
 * Text view that runs its own marquee. Asking for MARQUEE ellipsizing switches the built-in one
 * off and instead slides the first line back and forth in draw. Each frame sets scrollX from the
 * time since the marquee was turned on and posts another invalidate, so the animation keeps
 * running while that line is wider than the view.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.belrelia.sdk.core.utils.clamp
import com.belrelia.sdk.core.utils.so
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos

/**
 * AppCompatTextView with its own left-right marquee effect, used instead of the default marquee.
 */
internal open class ExtTextView : AppCompatTextView {

    companion object {

        private const val MARQUEE_CALM_TIME = 2_000.0

        private const val MARQUEE_TIME_FACTOR = 10.0
    }

    private var marqueeOffset: Long = 0
    private var lrMarquee = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Scroll offset oscillating between 0 and diffWidth with eased ends and a pause at each side
    private fun getMarqueScroll(diffWidth: Float): Int {
        val t = (System.currentTimeMillis() - marqueeOffset).toDouble()
        val timeScale = MARQUEE_TIME_FACTOR * diffWidth
        val calm = MARQUEE_CALM_TIME / timeScale
        // For diffWidth 100, timeScale is 1000 ms and calm is 2, so one cycle lasts 6000 ms: rest
        // at 0 for 2000 ms, slide right for 1000 ms, rest at 100 for 2000 ms, slide back for 1000
        // ms. The pause does not depend on width, while each slide takes 10 ms per pixel of
        // overflow.
        val td = calm / 2 + 1.0 - abs(1 + calm - t / timeScale % (2 + calm * 2))
        val ftd = td.clamp(0.0, 1.0)
        val dx1 = (0.5 - cos(PI * ftd) * 0.5) * PI
        val dx2 = (0.5 - cos(dx1) * 0.5) * diffWidth
        return dx2.toInt()
    }

    override fun draw(canvas: Canvas) {
        if (lrMarquee) {
            // Only the first line's width is compared with the measured width; the offset is
            // recomputed only while it overflows.
            val x = layout.getLineWidth(0) - measuredWidth
            if (x > 0) {
                scrollX = getMarqueScroll(x)
                postInvalidate()
            }
        }
        super.draw(canvas)
    }

    override fun getEllipsize(): TextUtils.TruncateAt? = if (lrMarquee) null else super.getEllipsize()

    override fun setEllipsize(ellipsis: TextUtils.TruncateAt?) {
        lrMarquee = if (ellipsis == TextUtils.TruncateAt.MARQUEE) {
            // MARQUEE is never passed on, because super gets null and so the built-in marquee
            // stays off.
            super.setEllipsize(null).so(true)
        } else {
            super.setEllipsize(ellipsis).so(false)
        }
        if (lrMarquee) {
            marqueeOffset = System.currentTimeMillis()
        }
    }
}
