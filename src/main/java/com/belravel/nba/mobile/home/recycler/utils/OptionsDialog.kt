/*
 * Shows the profile form's options dialog for two input shapes, a keyed map or a plain list. Each
 * public function turns its input into the names shown plus a pick callback that reports the
 * chosen entry to a TextPickerDialogListener. The private showOptions builds the dialog titled
 * with the text view's hint; on a pick it runs the callback and then dismisses.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belravel.nba.mobile.util.TextPickerDialogListener

/**
 * The profile form's options dialog for a keyed list (key to shown name, e.g. country id to
 * country name): a pick hands the listener the name as title and the key as text and key.
 */
internal fun CardSSOFormH16LayoutInflater.showOptionsDialog(items: Map<String, String?>, textView: TextView, listener: TextPickerDialogListener) {
    val keys = items.keys.toList()
    // A key with a null name shows the key itself, so "US" mapped to null shows "US". names and
    // keys come from the same key list, so index which picks the matching pair.
    val names = keys.map { items[it] ?: it }
    showOptions(this, textView, names) { dialog, which -> listener.onTextSelect(dialog, textView, names[which], keys[which], keys[which]) }
}

/** The options dialog for a plain list: a pick hands the listener the entry as title and text. */
internal fun CardSSOFormH16LayoutInflater.showOptionsDialog(items: List<String?>, textView: TextView, listener: TextPickerDialogListener) {
    // Null entries show as empty rows and hand an empty string on pick.
    val names = items.map { it ?: "" }
    showOptions(this, textView, names) { dialog, which -> listener.onTextSelect(dialog, textView, names[which], names[which], null) }
}

private fun showOptions(
    inflater: CardSSOFormH16LayoutInflater, textView: TextView, names: List<String>,
    onPick: (android.content.DialogInterface, Int) -> Unit
) {
    // The inflater's activity is preferred as the dialog's context, with its plain context as the
    // fallback.
    AlertDialog.Builder(inflater.activity ?: inflater.context)
        .setTitle(textView.hint)
        .setItems(names.toTypedArray()) { dialog, which ->
            onPick(dialog, which)
            dialog.dismiss()
        }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
