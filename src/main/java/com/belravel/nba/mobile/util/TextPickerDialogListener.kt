package com.belravel.nba.mobile.util

import android.content.DialogInterface
import android.widget.TextView

/**
 * Told which entry of an options dialog the user picked: the entry's title as shown, its value
 * (for a keyed list, its key) and the key; the text view is the one the dialog was opened from.
 */
interface TextPickerDialogListener {
    fun onTextSelect(dialog: DialogInterface, textView: TextView?, title: String, text: String?, key: String?)
}
