/*
 * Commits a raw text field's value when its EditText loses focus. A non-empty value that differs
 * from the shared oldValue is stored under field.key in the inflater's newProfileData, copied back
 * into oldValue and sent to the inflater's listener. Any other value only triggers the error for
 * empty mandatory fields. In both cases the field then stops being focusable in touch mode and the
 * keyboard is hidden.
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

class RawTextFocusListener(private val inputEditText: EditText,
                           private val oldValue: Ref.ObjectRef<String?>,
                           private val error: TextView,
                           private val inflater: CardSSOFormH16LayoutInflater,
                           private val ssoFormLayout: ViewGroup,
                           private val field: InfoGateFieldData,
                           private val style: Style): View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val input = inputEditText.text.toString()
            // Example: oldValue is "A" and the user leaves "B". "B" is stored and oldValue becomes
            // "B", so leaving "B" again on a later blur changes nothing and keeps any error view
            // as it was.
            if (input.isNotEmpty() && input != oldValue.element) {
                inflater.newProfileData.put(field.key, input)
                oldValue.element = input
                inflater.listener?.onProfileUpdated(inflater.newProfileData)
                error.hide()
            } else {
                // Empty input shows the error only for mandatory fields; the default
                // error text stays unless validation supplies one.
                if (field.mandatory && input.isEmpty()) {
                    error.show()
                    if (field.validation?.errorMessage.isNullOrEmpty().not()) {
                        error.text = field.validation?.errorMessage
                    }
                }
            }
            inputEditText.isFocusableInTouchMode = false
            inflater.hideKeyboard(inputEditText)
        }
    }
}
