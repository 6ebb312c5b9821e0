/*
 * Applies the seating section on blur in the same way as the row and seat listeners, with
 * field.keys.section as the map key. A new non-empty section is put into the inflater's
 * newProfileData, the listener gets the whole map, and the error is hidden. An empty or unchanged
 * section removes any pending section entry instead. Losing focus then turns touch-mode
 * focusability off again and hides the keyboard.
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

class SeatingSectionFocusListener(private val sectionEdit: EditText,
                                  private val oldSection: Ref.ObjectRef<String?>,
                                  private val error: TextView,
                                  private val inflater: CardSSOFormH16LayoutInflater,
                                  private val ssoFormLayout: ViewGroup,
                                  private val field: InfoGateFieldData,
                                  private val style: Style): View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val input = sectionEdit.text.toString()
            // An unchanged section, compared with oldSection, does not update the profile; only an
            // empty one shows the error.
            if (input.isNotEmpty() && input != oldSection.element) {
                inflater.newProfileData.put(field.keys.section, input)
                inflater.listener?.onProfileUpdated(inflater.newProfileData)
                error.hide()
            } else {
                // Example: oldSection is "B" and nothing is pending. Entering "B" again removes
                // nothing and sends no update, while clearing a mandatory section shows the error.
                if (inflater.newProfileData.remove(field.keys.section) != null) {
                    inflater.listener?.onProfileUpdated(inflater.newProfileData)
                }
                if (field.mandatory && input.isEmpty()) {
                    error.show()
                    if (field.validation?.errorMessage.isNullOrEmpty().not()) {
                        // The validation message replaces the error text only when it is
                        // non-empty. Otherwise the view keeps the text it already had.
                        error.text = field.validation?.errorMessage
                    }
                }
            }
            sectionEdit.isFocusableInTouchMode = false
            inflater.hideKeyboard(sectionEdit)
        }
    }
}
