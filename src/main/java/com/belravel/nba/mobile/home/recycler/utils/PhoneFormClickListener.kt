/*
 * Makes the phone field editable on tap by turning touch focus back on, then requesting focus and
 * opening the keyboard through the inflater.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData

class PhoneFormClickListener(
    private val inputEditText: EditText,
    private val inflater: CardSSOFormH16LayoutInflater,
    private val ssoFormLayout: ViewGroup,
    private val field: InfoGateFieldData,
    private val style: Style,
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        inputEditText.isFocusableInTouchMode = true
        // Posting runs the focus request after the touch-mode change and the current click have
        // been handled.
        inputEditText.post {
            inputEditText.requestFocus()
            inputEditText.requestFocusFromTouch()
            inflater.showKeyboard(inputEditText)
        }
    }
}
