/*
 * A MaterialRadioButton that hands its context, attributes and default style attribute to
 * fixButtonTint once, while it is being constructed.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.radiobutton.MaterialRadioButton

class FixedRadioButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : MaterialRadioButton(context, attrs, defStyleAttr) {

    init {
        fixButtonTint(context, attrs, defStyleAttr)
    }

}
