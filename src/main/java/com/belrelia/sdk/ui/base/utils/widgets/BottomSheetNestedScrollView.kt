/*
 * Vertical scroll view that restarts its nested-scroll session each time it has just taken a touch
 * gesture over from its children. onInterceptTouchEvent stores whether it intercepted, and the
 * next onTouchEvent acts on that flag once and then clears it.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView

internal class BottomSheetNestedScrollView : NestedScrollView {
    private var needRestartNestedScroll = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        needRestartNestedScroll = super.onInterceptTouchEvent(ev)
        return needRestartNestedScroll
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (isNestedScrollingEnabled && needRestartNestedScroll) {
            // Stopping and then starting again lets nested-scroll parents see a fresh vertical
            // touch scroll that begins where the interception happened.
            stopNestedScroll()
            startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
            needRestartNestedScroll = false
        }
        return super.onTouchEvent(ev)
    }

}
