/*
 * Passes the window insets this layout receives on to its children, then returns them unchanged.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.constraintlayout.widget.ConstraintLayout
import com.belrelia.sdk.ui.base.utils.ext.forEachChildren

/**
 * A [ConstraintLayout] that dispatches the window insets to each of its children.
 */
class InsetsConstraintLayout : ConstraintLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** @suppress */
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // Each child gets the original insets object and its dispatch result is dropped, so one
        // child consuming insets does not change what its siblings receive.
        forEachChildren { it.dispatchApplyWindowInsets(insets) }
        return insets
    }
}
