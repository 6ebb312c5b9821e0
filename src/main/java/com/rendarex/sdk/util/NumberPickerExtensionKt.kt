/*
 * Sets the NumberPicker's selection divider thickness by writing the private field
 * mSelectionDividerHeight through reflection; if the field is absent nothing happens, and a failed
 * write only prints the stack trace.
 */
package com.rendarex.sdk.util

import android.widget.NumberPicker
import java.lang.reflect.Field

fun NumberPicker.setDividerHeight(height: Int) {
    var selectionDividerHeightField: Field? = null
    for (field in NumberPicker::class.java.declaredFields) {
        if (field.name == "mSelectionDividerHeight") {
            selectionDividerHeightField = field
            break
        }
    }

    if (selectionDividerHeightField != null) {
        try {
            selectionDividerHeightField.isAccessible = true
            selectionDividerHeightField.setInt(this, height)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
