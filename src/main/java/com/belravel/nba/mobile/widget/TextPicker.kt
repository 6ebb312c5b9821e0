/*
 * Turns a mixed list into labels once, at construction, and shows them in an AlertDialog. Picking
 * a row reports that row's label, and cancelling reports an empty string.
 */
package com.belravel.nba.mobile.widget

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import com.belravel.nba.mobile.util.TextPickerDialogListener

/**
 * A dialog listing texts (an option shows its name): a pick hands the listener the text, closing
 * it without a pick hands it "".
 */
class TextPicker(private val activity: Activity, items: List<*>, private val listener: TextPickerDialogListener) {

    /**
     * An Option gives its name and any other item its toString. A null item becomes the text
     * "null".
     */
    private val texts: List<String> = items.map { if (it is InfoGateFieldData.Option) it.name else it.toString() }

    fun showTextPicker() {
        AlertDialog.Builder(activity)
            .setItems(texts.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                // which is the row index. It matches texts because the dialog's array was built
                // from texts in the same order.
                listener.onSelection(texts[which])
            }
            .setOnCancelListener { listener.onCancellation("") }
            .show()
    }
}
