/*
 * A MaterialCheckBox that passes its context, attributes and default style attribute to
 * fixButtonTint once, during construction.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.checkbox.MaterialCheckBox

open class FixedCheckBox @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : MaterialCheckBox(context, attrs, defStyleAttr) {

    init {
        fixButtonTint(context, attrs, defStyleAttr)
    }

}
