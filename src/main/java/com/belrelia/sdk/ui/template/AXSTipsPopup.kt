/*
 * Shows a view as a separate overlay window through the activity's WindowManager, positioned next
 * to an anchor view. Instances exist only through the companion show overloads, and each call
 * creates a fresh popup. Placement measures the content, takes the anchor's window location, adds
 * a gravity offset that sets the content outside the anchor's edges, then adds the caller's x/y
 * offsets. Layout changes of the anchor's root and the anchor attaching to a window trigger a new
 * placement. The popup closes on close(), on ON_PAUSE of the given lifecycle, or on click when no
 * onClick is given; afterwards content is null and every operation does nothing.
 */
package com.belrelia.sdk.ui.template

import android.app.Activity
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.belrelia.sdk.ui.base.utils.ext.inflate

/**
 * Popup displayed as an overlay window placed relative to an anchor view.
 */
class AXSTipsPopup
private constructor() : LifecycleObserver {

    // Non-null exactly while the popup is shown; every operation checks it first.
    private var content: View? = null

    private var displayInfo: DisplayInfo? = null
    private var windowManager: WindowManager? = null
    /**
     * Params for overlay
     */
    private val windowLayoutParams = WindowManager.LayoutParams().apply {
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // TOP|LEFT makes x and y offsets from the window's top-left corner, which matches the
        // coordinates getLocationInWindow returns.
        gravity = Gravity.TOP or Gravity.LEFT
        // NOT_TOUCH_MODAL passes touches outside the overlay to the windows behind it, and
        // NOT_FOCUSABLE leaves input focus with the activity.
        flags =
            WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        format = PixelFormat.TRANSLUCENT
    }

    /**
     * Listener when anchor layout changed
     * To repopulate
     */
    private val layoutChangeListener =
        object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Any relayout of the anchor's root view can move the anchor, so the position is
                // computed again and pushed to the window.
                this@AXSTipsPopup.updateInternal()
            }
        }

    /**
     * Listener when anchor has just connected to window
     * The operation updates the placement of the overlay.
     */
    private val attachChangeListener =
        object : View.OnAttachStateChangeListener {
            override fun onViewDetachedFromWindow(v: View?) {
                // none
            }
            override fun onViewAttachedToWindow(v: View?) {
                // The anchor's window location is only meaningful once it is attached, so
                // placement is redone then.
                this@AXSTipsPopup.updateInternal()
            }
        }

    /**
     * Close popup
     */
    private fun closeInternal() {
        // The guard makes repeated closes, such as close() followed by ON_PAUSE, do nothing.
        if (content != null) {
            // The listeners are removed from the same root view and anchor that show registered
            // them on.
            displayInfo?.anchor?.rootView?.removeOnLayoutChangeListener(layoutChangeListener)
            displayInfo?.anchor?.removeOnAttachStateChangeListener(attachChangeListener)
            // Any exception from removeView is swallowed, and the state below is still cleared so
            // the popup counts as closed.
            try {
                windowManager?.removeView(content)
            } catch (ignored: Exception) {
                // Failures of removing the view are ignored
            }
            content = null
            displayInfo = null
        }
    }

    /**
     * Adds the offset resulting from the gravity relative to the anchor,
     * based on the measured size of the view.
     */
    private fun resolveGravityOffset(view: View, anchor: View, gravity: Int, offsets: IntArray) {
        // The anchor bounds are widened by the content's size on every side, so gravity places the
        // content just outside the anchor. With 100x40 content and a 200x50 anchor the rect is
        // (-100,-40,300,90); TOP|CENTER_HORIZONTAL then gives left 50 and top -40, centered just
        // above the anchor.
        val anchorRect = Rect(
            -view.measuredWidth,
            -view.measuredHeight,
            anchor.width + view.measuredWidth,
            anchor.height + view.measuredHeight
        )
        val contentRect = Rect()
        Gravity.apply(
            gravity,
            view.measuredWidth,
            view.measuredHeight,
            anchorRect,
            contentRect,
            view.layoutDirection
        )
        // The gravity result is relative to the anchor, so it is added to the anchor's window
        // position already held in offsets.
        offsets[0] += contentRect.left
        offsets[1] += contentRect.top
    }

    /**
     * Operation calculates the position of the overlay
     */
    private fun resolvePlacement() {
        if (content != null && displayInfo != null) {
            val offsets = intArrayOf(0, 0)
            with(content!!) {
                // Measuring with AT_MOST the root's size must come first, because
                // resolveGravityOffset relies on measuredWidth and measuredHeight.
                measure(
                    View.MeasureSpec.makeMeasureSpec(
                        displayInfo!!.anchor.rootView.width,
                        View.MeasureSpec.AT_MOST
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                        displayInfo!!.anchor.rootView.height,
                        View.MeasureSpec.AT_MOST
                    )
                )
            }
            // This overwrites the zeros with the anchor's window coordinates before the gravity
            // offset is added to them.
            displayInfo!!.anchor.getLocationInWindow(offsets)
            resolveGravityOffset(
                view = content!!,
                anchor = displayInfo!!.anchor,
                gravity = displayInfo!!.gravity,
                offsets = offsets
            )
            // Float offsets are truncated by toInt, so 12.7F adds 12 pixels.
            windowLayoutParams.x = offsets[0] + displayInfo!!.xOffset.toInt()
            windowLayoutParams.y = offsets[1] + displayInfo!!.yOffset.toInt()
        }
    }

    /**
     * Show popup action
     */
    private fun show(
        activity: Activity,
        lifecycleOwner: LifecycleOwner?,
        content: View,
        anchor: View,
        gravity: Int,
        xOffset: Float = 0F,
        yOffset: Float = 0F,
        onClick: (AXSTipsPopup.() -> Unit)? = null
    ): AXSTipsPopup {

        // resolvePlacement needs both displayInfo and content set, so they are assigned before it
        // runs.
        this.displayInfo = DisplayInfo(
            anchor = anchor,
            gravity = gravity,
            xOffset = xOffset,
            yOffset = yOffset
        )

        this.content = content.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            // When onClick is given it runs with the popup as receiver and must close the popup
            // itself, because its Unit result is never null; only a missing onClick falls back to
            // closeInternal.
            setOnClickListener { onClick?.invoke(this@AXSTipsPopup) ?: closeInternal() }
        }

        // Observe lifecycle
        lifecycleOwner?.lifecycle?.addObserver(this)

        // The overlay is added to the activity's own window manager.
        windowManager = activity.windowManager

        anchor.rootView.addOnLayoutChangeListener(layoutChangeListener)
        anchor.addOnAttachStateChangeListener(attachChangeListener)
        // Placement is computed before showInternal so that addView already uses the final x and
        // y.
        resolvePlacement()
        showInternal()
        return this
    }

    /**
     * Operation showed overlay with animation.
     */
    private fun showInternal() {
        if (content != null) {
            // Alpha is set to 0 after adding the view, and the animation then fades the content
            // in.
            windowManager?.addView(content, windowLayoutParams)
            content!!.alpha = 0F
            content!!.animate().alpha(1F)
        }
    }

    /**
     * Update and repopulating popup display
     */
    private fun updateInternal() {
        if (content != null) {
            resolvePlacement()
            // Only a shown popup is updated, so listener callbacks that arrive after close do
            // nothing.
            windowManager?.updateViewLayout(content, windowLayoutParams)
        }
    }

    /**
     * Close popup
     */
    fun close() {
        closeInternal()
    }

    /**
     * Closes the popup when the observed lifecycle pauses.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Pausing the observed fragment or activity closes the popup.
        closeInternal()
    }

    /**
     * Anchor and placement of the popup
     */
    private data class DisplayInfo (
        val anchor: View,
        val gravity: Int,
        val xOffset: Float,
        val yOffset: Float
    )

    // Four overloads take either a Fragment or a FragmentActivity as owner, and either a layout
    // resource or a ready view; each one makes a new popup and uses the owner's lifecycle.
    companion object {
        fun show(
            fragment: Fragment,
            @LayoutRes layoutRes: Int,
            anchor: View,
            gravity: Int,
            xOffset: Float = 0F,
            yOffset: Float = 0F,
            onClick: (AXSTipsPopup.() -> Unit)? = null
        ): AXSTipsPopup {
            // requireActivity throws if the fragment is not attached, so this overload must be
            // called while the fragment is attached.
            return AXSTipsPopup().show(
                activity = fragment.requireActivity(),
                lifecycleOwner = fragment,
                content = fragment.inflate(layoutRes),
                anchor = anchor,
                gravity = gravity,
                xOffset = xOffset,
                yOffset = yOffset,
                onClick = onClick
            )
        }

        fun show(
            fragment: Fragment,
            content: View,
            anchor: View,
            gravity: Int,
            xOffset: Float = 0F,
            yOffset: Float = 0F,
            onClick: (AXSTipsPopup.() -> Unit)? = null
        ): AXSTipsPopup {
            return AXSTipsPopup().show(
                activity = fragment.requireActivity(),
                lifecycleOwner = fragment,
                content = content,
                anchor = anchor,
                gravity = gravity,
                xOffset = xOffset,
                yOffset = yOffset,
                onClick = onClick
            )
        }

        fun show(
            activity: FragmentActivity,
            @LayoutRes layoutRes: Int,
            anchor: View,
            gravity: Int,
            xOffset: Float = 0F,
            yOffset: Float = 0F,
            onClick: (AXSTipsPopup.() -> Unit)? = null
        ): AXSTipsPopup {
            return AXSTipsPopup().show(
                activity = activity,
                lifecycleOwner = activity,
                content = activity.inflate(layoutRes),
                anchor = anchor,
                gravity = gravity,
                xOffset = xOffset,
                yOffset = yOffset,
                onClick = onClick
            )
        }

        fun show(
            activity: FragmentActivity,
            content: View,
            anchor: View,
            gravity: Int,
            xOffset: Float = 0F,
            yOffset: Float = 0F,
            onClick: (AXSTipsPopup.() -> Unit)? = null
        ): AXSTipsPopup {
            return AXSTipsPopup().show(
                activity = activity,
                lifecycleOwner = activity,
                content = content,
                anchor = anchor,
                gravity = gravity,
                xOffset = xOffset,
                yOffset = yOffset,
                onClick = onClick
            )
        }
    }
}
