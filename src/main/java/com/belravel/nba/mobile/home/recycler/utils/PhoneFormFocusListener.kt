/*
 * Checks and saves a phone number when its field loses focus. With an empty pattern in the shared
 * regex box, any non-empty text is accepted. Otherwise the whole text must match the pattern. An
 * accepted number goes into the inflater's newProfileData under the field key, and the profile
 * listener is called. A rejected one shows the mandatory error. In every case the field stops
 * taking touch focus and the keyboard is hidden.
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

class PhoneFormFocusListener(
    private val inputEditText: EditText,
    private val oldValue: Ref.ObjectRef<String>,
    private val regex: Ref.ObjectRef<String>,
    private val error: TextView,
    private val inflater: CardSSOFormH16LayoutInflater,
    private val ssoFormLayout: ViewGroup,
    private val field: InfoGateFieldData,
    private val style: Style,
) : View.OnFocusChangeListener {
    override fun onFocusChange(p0: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val phNum = inputEditText.text.toString()

            // When there is no regex, any non-empty number is saved, whether or not it has
            // changed.
            if (phNum.isNotEmpty() && regex.element.isEmpty()) {
                inflater.newProfileData[field.key] = phNum
                inflater.listener?.onProfileUpdated(inflater.newProfileData)
                error.hide()

            } else if (phNum.isNotEmpty() && regex.element.isNotEmpty() && phNum.matches(Regex(regex.element))) {
                inflater.newProfileData[field.key] = phNum
                inflater.listener?.onProfileUpdated(inflater.newProfileData)
                error.hide()

            } else {
                // A rejected value in an optional field is neither saved nor flagged, and any
                // earlier value stays in newProfileData.
                if (field.mandatory) {
                    error.show()
                    field.validation?.errorMessage?.apply {
                        if (this.isNotEmpty()) {
                            error.text = field.validation?.errorMessage
                        }

                    }
                }
            }
            inputEditText.isFocusableInTouchMode = false
            inflater.hideKeyboard(inputEditText)
        }
    }
}
