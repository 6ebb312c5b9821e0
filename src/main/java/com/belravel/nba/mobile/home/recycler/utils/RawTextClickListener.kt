/*
 * Turns a tap into text entry for a raw text field. The EditText is made focusable in touch mode,
 * and then focus and the soft keyboard are requested.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData

class RawTextClickListener(private val inputEditText: EditText,
                           private val inflater: CardSSOFormH16LayoutInflater,
                           private val ssoFormLayout: ViewGroup,
                           private val field: InfoGateFieldData,
                           private val style: Style): View.OnClickListener {
    override fun onClick(v: View?) {
        inputEditText.isFocusableInTouchMode = true
        // Posting runs the focus requests after the click is handled. RawTextFocusListener turns
        // touch-mode focus off again when the field loses focus.
        inputEditText.post {
            inputEditText.requestFocus()
            inputEditText.requestFocusFromTouch()
            inflater.showKeyboard(inputEditText)
        }
    }
}
