/*
 * A ViewPager whose swipe paging is off until pagingEnabled is set to true; while off, it neither
 * intercepts nor handles touches, so child views receive them.
 */
package com.rendarex.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class QuizViewPager : ViewPager {

    /**
     * Defaults to false, so swiping stays blocked until a caller enables it.
     */
    var pagingEnabled: Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, set: AttributeSet?) : super(context, set)

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // When disabled, the short circuit skips super, so no drag ever starts.
        return pagingEnabled && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return pagingEnabled && super.onTouchEvent(event)
    }

}
