/*
 * When the second address field loses focus, a changed non-empty value goes into the inflater's
 * profile data and to its listener, and an empty mandatory field shows the error. Touch-mode
 * focusability is then turned off and the keyboard hidden, and Address2ClickListener turns
 * focusability back on.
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
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class Address2FocusChangeListener(
    val address2Edit: EditText,
    val oldAddress2: Ref.ObjectRef<String?>,
    val error: TextView,
    val inflater: CardSSOFormH16LayoutInflater,
    val ssoFormLayout: ViewGroup,
    val field: InfoGateFieldData,
    val style: Style,
    val continuation: Continuation<Unit>
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {

        // When the field loses focus, store a changed value or flag a missing mandatory one, then hide the keyboard
        if (hasFocus == false) {
            val fieldValue = address2Edit.getText().toString()
            if (fieldValue.length > 0) {
                // For example, if the box holds "Apt 4" and the text is still "Apt 4", nothing is
                // stored or reported, and only a different text is.
                if (!fieldValue.equals(oldAddress2.element)) {
                inflater.newProfileData.put(field.keys!!.street2!!, fieldValue)
                if (inflater.listener != null) {
                    inflater.listener!!.onProfileUpdated(inflater.newProfileData)
                }
                oldAddress2.element = fieldValue
                }
                error.hide()
            } else if (field.mandatory == true) {
                error.show()
                if(!field.validation?.errorMessage.isNullOrEmpty()){
                    error.text = field.validation?.errorMessage
                }
            }
            address2Edit.setFocusableInTouchMode(false)
            inflater.hideKeyboard(address2Edit)
        }
    }
}
