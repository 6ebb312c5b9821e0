/*
 * A CoordinatorLayout behaviour that fades an ExtendableFAB out during vertical nested scrolling
 * and fades it back in when scrolling stops. onStartNestedScroll accepts the scroll, each
 * onNestedPreScroll restarts the fade-out, onNestedScroll updates scrolledSlightly, and
 * onStopNestedScroll reads that flag to decide whether to fade in.
 */
package com.rendarex.sdk.view.extendableFAB

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

class ExtendableFabBehaviour(context: Context, attributeSet: AttributeSet) : CoordinatorLayout.Behavior<View>(context, attributeSet) {
    /**
     * Result of the last onNestedScroll; onStopNestedScroll shows the button only when it is true.
     */
    private var scrolledSlightly: Boolean = false

    private lateinit var collapseAnimation: Animation
    private lateinit var expandAnimation: AlphaAnimation

    companion object {}

    private fun showFab(mainFab: ExtendableFAB) {
        val fadeInAnimation = AlphaAnimation(0f, 1f)
        // fillAfter keeps the final alpha once the animation ends, so the button stays visible or
        // hidden.
        fadeInAnimation.fillAfter = true
        fadeInAnimation.duration = 500L
        expandAnimation = fadeInAnimation
        mainFab.startAnimation(expandAnimation)
    }

    private fun hideFab(mainFab: ExtendableFAB) {
        collapseAnimation = AlphaAnimation(1f, 0f)
        collapseAnimation.fillAfter = true

        mainFab.startAnimation(collapseAnimation)
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {

        // Hides the button on every pre-scroll step, even when dy is 0.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        if (child is ExtendableFAB) {
            hideFab(child)
        }
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int, consumed: IntArray) {

        // For example, dyConsumed 10 and dyUnconsumed 0 gives a difference of 10 with only one
        // non-zero value, so false; dyConsumed 0, or both values non-zero, gives true.
        scrolledSlightly = java.lang.Math.abs(dyUnconsumed - dyConsumed) < 4 || dyConsumed == 0 || dyConsumed != 0 && dyUnconsumed != 0
    }

    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        // Accepts only a purely vertical axis itself and defers every other case to the base
        // behaviour.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)

    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {
        if (child is ExtendableFAB && scrolledSlightly) {
            showFab(child)
        }
    }
}
