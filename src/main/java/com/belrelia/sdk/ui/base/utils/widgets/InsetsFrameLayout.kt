/*
 * Forwards the window insets this frame layout receives to its children and returns them
 * unchanged.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout
import com.belrelia.sdk.ui.base.utils.ext.forEachChildren

/**
 * A [FrameLayout] that dispatches the window insets to each of its children.
 */
class InsetsFrameLayout : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** @suppress */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // Every child is handed the same incoming insets, because each child's dispatch result is
        // ignored rather than passed on to the next child.
        forEachChildren { it.dispatchApplyWindowInsets(insets) }
        return insets
    }
}
