/*
 * Handles blur on the seat EditText and keeps the seat entry under field.keys.seat in the
 * inflater's newProfileData in step with what was typed. A changed, non-empty seat is put into the
 * map, and anything else removes a pending seat. The inflater's listener gets the map after each
 * put and after any removal that actually dropped a value. The error view is hidden only when a
 * change is stored, and it is shown for empty mandatory input. Losing focus always ends touch-mode
 * focusability and hides the keyboard.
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

class SeatingSeatFocusListener(private val seatEdit: EditText,
                               private val oldSeat: Ref.ObjectRef<String?>,
                               private val error: TextView,
                               private val inflater: CardSSOFormH16LayoutInflater,
                               private val ssoFormLayout: ViewGroup,
                               private val field: InfoGateFieldData,
                               private val style: Style): View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val input = seatEdit.text.toString()
            // Only a non-empty value that differs from oldSeat is stored in the profile and clears the
            // error.
            if (input.isNotEmpty() && input != oldSeat.element) {
                inflater.newProfileData.put(field.keys.seat, input)
                inflater.listener?.onProfileUpdated(inflater.newProfileData)
                error.hide()
            } else {
                // remove returns the dropped value or null. Returning to oldSeat after an earlier
                // change therefore notifies once, and a second such blur notifies nothing.
                if (inflater.newProfileData.remove(field.keys.seat) != null) {
                    inflater.listener?.onProfileUpdated(inflater.newProfileData)
                }
                // Mandatory seats show the error on empty input, using the validation message when
                // one is given.
                if (field.mandatory && input.isEmpty()) {
                    error.show()
                    if (field.validation?.errorMessage.isNullOrEmpty().not()) {
                        error.text = field.validation?.errorMessage
                    }
                }
            }
            seatEdit.isFocusableInTouchMode = false
            inflater.hideKeyboard(seatEdit)
        }
    }
}
