/*
 * Callbacks of an options dialog: one for a pick with its entry details, one for a picked text,
 * and one for a close without a pick. Each has an empty default body, so implementers override
 * only what they need.
 */
package com.belravel.nba.mobile.util

import android.content.DialogInterface
import android.widget.TextView

/**
 * Told which entry of an options dialog the user picked: the entry's title as shown, its value
 * (for a keyed list, its key) and the key; the text view is the one the dialog was opened from.
 * A TextPicker tells it the picked text (onSelection) or that it closed without a pick
 * (onCancellation). Each listener takes the calls of the dialog it serves.
 */
interface TextPickerDialogListener {
    fun onTextSelect(dialog: DialogInterface, textView: TextView?, title: String, text: String?, key: String?) {}

    fun onSelection(value: String) {}

    fun onCancellation(value: String) {}
}
