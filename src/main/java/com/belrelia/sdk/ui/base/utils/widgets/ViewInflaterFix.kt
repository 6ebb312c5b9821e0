/*
 * Applies a CompoundButton buttonTint attribute to a tintable button through its support tint
 * list.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.R
import androidx.core.widget.TintableCompoundButton

import com.belrelia.sdk.ui.base.utils.ext.getColorStateListCompat

fun TintableCompoundButton.fixButtonTint(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    val a = context.obtainStyledAttributes(
        attrs, R.styleable.CompoundButton, defStyleAttr, 0
    )
    // When the attribute is absent, the button's existing tint list is left unchanged.
    a.getColorStateListCompat(context, R.styleable.CompoundButton_buttonTint)?.let {
        supportButtonTintList = it
    }
    a.recycle()
}
