/*
 * Validates and records the seating row when its EditText loses focus. A non-empty value that
 * differs from oldRow is put under field.keys.row in the inflater's newProfileData, and the
 * listener is told. Any other value removes the pending row entry, and the listener is notified
 * only if an entry was actually there. Mandatory fields show the error on empty input. The
 * EditText then leaves touch-mode focus and the keyboard is hidden.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import kotlin.jvm.internal.Ref

class SeatingRowFocusListener(private val rowEdit: EditText,
                              private val oldRow: Ref.ObjectRef<String?>,
                              private val error: TextView,
                              private val inflater: CardSSOFormH16LayoutInflater,
                              private val ssoFormLayout: ViewGroup,
                              private val field: InfoGateFieldData,
                              private val style: Style): View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val input = rowEdit.text.toString()
            // Empty input, or input equal to oldRow, drops any pending row value from newProfileData.
            if (input.isNotEmpty() && input != oldRow.element) {
                inflater.newProfileData.put(field.keys.row, input)
                inflater.listener?.onProfileUpdated(inflater.newProfileData)
                error.hide()
            } else {
                // Example: oldRow is "12", the user first stored "14" and then typed "12" again.
                // remove returns "14", so the listener hears of the removal; when nothing is
                // pending, no call is made.
                if (inflater.newProfileData.remove(field.keys.row) != null) {
                    inflater.listener?.onProfileUpdated(inflater.newProfileData)
                }
                if (field.mandatory && input.isEmpty()) {
                    error.show()
                    if (field.validation?.errorMessage.isNullOrEmpty().not()) {
                        error.text = field.validation?.errorMessage
                    }
                }
            }
            rowEdit.isFocusableInTouchMode = false
            inflater.hideKeyboard(rowEdit)
        }
    }
}
