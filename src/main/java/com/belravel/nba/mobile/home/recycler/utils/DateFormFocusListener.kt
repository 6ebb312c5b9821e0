/*
 * Checks a date field when it loses focus. Any text hides the error label. An empty mandatory
 * field shows it, using the field's own validation message when one is set. Gaining focus does
 * nothing.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData

class DateFormFocusListener(
    private val inputText: TextView,
    private val error: TextView,
    private val inflater: CardSSOFormH16LayoutInflater,
    private val ssoFormLayout: ViewGroup,
    private val field: InfoGateFieldData,
    private val style: Style
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            // Only emptiness is checked here, not the format of the date text.
            if (inputText.text.toString().isNotEmpty()) {
                error.hide()
            } else {
                val isMandatory = field.mandatory
                if (isMandatory) {
                    error.show()
                    field.validation?.errorMessage?.let {
                        if (it.isNotEmpty()) {
                            // A null or empty message leaves the label's existing text in place.
                            error.text = field.validation?.errorMessage
                        }

                    }

                }
            }
            // With touch focus off, a later tap reaches the click listener instead of just
            // focusing the field.
            inputText.isFocusableInTouchMode = false
        }
    }
}
