/*
 * Picks the check box and radio button classes by API level: from API 23 (M) up it keeps the
 * Material defaults, below that it builds FixedCheckBox and FixedRadioButton.
 */
package com.belrelia.sdk.ui.base.utils.widgets

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatRadioButton
import com.google.android.material.theme.MaterialComponentsViewInflater

/**
 * A [MaterialComponentsViewInflater] that creates [FixedCheckBox] and [FixedRadioButton]
 * instead of the Material ones below API 23.
 */
class MaterialFixViewInflater : MaterialComponentsViewInflater() {
    override fun createCheckBox(context: Context, attrs: AttributeSet?): AppCompatCheckBox {
        // For example, on API 22 this check fails and FixedCheckBox is built, while on API 23 the
        // superclass creates the view.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.createCheckBox(context, attrs)
        } else FixedCheckBox(context, attrs)
    }

    override fun createRadioButton(context: Context, attrs: AttributeSet?): AppCompatRadioButton {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.createRadioButton(context, attrs)
        } else FixedRadioButton(context, attrs)
    }
}
