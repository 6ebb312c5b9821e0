/*
 * A GridView whose scrolling can be switched off. While scrolling is disabled, move events are
 * swallowed before the grid sees them. Down, up and other events still pass through, so taps on
 * cells keep working.
 */
package com.rendarex.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.GridView

class CustomGridView : GridView {

    private var lastTouchAction: Int = 0
    private var scrollingEnabled: Boolean = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Move events are consumed while scrolling is disabled
        if (!scrollingEnabled && ev.actionMasked and MotionEvent.ACTION_MASK == MotionEvent.ACTION_MOVE) {
            // Clears the pressed look so that a drag over a cell while scrolling is off does not
            // leave it highlighted.
            this.isPressed = false
            lastTouchAction = -2
            return true
        } else {
            return super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Takes effect from the next move event; scrolling starts enabled.
     */
    fun setScrollingEnabled(scrollingEnabled: Boolean) {
        this.scrollingEnabled = scrollingEnabled
    }

}
