/*
 * An AlertDialog wraps a plain DatePicker. Pressing OK writes the date through Preferences.saveDob
 * and then asks the host activity, through Listener, whether to close.
 */
package com.rendarex.sdk.fragment.shop

import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.rendarex.data.helper.Preferences
import com.rendarex.sdk.R

/**
 * Asks the shopper's date of birth before the shop: the date picked is stored (yyyy-MM-dd) and
 * the host told; a host that answers true closes the dialog.
 */
class AgeDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val picker = DatePicker(requireContext())
        picker.id = R.id.age_date_picker
        // DatePicker.month is zero-based, hence the +1 in the OK handler below: picking 5 March
        // 2001 stores 2001-03-05.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.age_dialog_title)
            .setView(picker)
            .setPositiveButton(R.string.ok) { _, _ ->
                Preferences(requireContext()).saveDob(
                    String.format("%04d-%02d-%02d", picker.year, picker.month + 1, picker.dayOfMonth))
                // The host is asked only when the activity implements Listener; any other activity
                // is never told the date was saved.
                if ((activity as? Listener)?.onComplete() == true) dismiss()
            }
            .create()
    }

    interface Listener {
        fun onComplete(): Boolean
    }

    companion object {
        @JvmStatic
        fun newInstance() = AgeDialogFragment()
    }
}
