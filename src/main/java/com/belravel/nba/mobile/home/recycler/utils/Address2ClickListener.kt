/*
 * On click, the second address field is made focusable in touch mode, then a posted task focuses
 * it and has the inflater show the keyboard.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import kotlin.coroutines.Continuation

class Address2ClickListener(
    val address2Edit: EditText,
    val inflater: CardSSOFormH16LayoutInflater,
    val ssoFormLayout: ViewGroup,
    val field: InfoGateFieldData,
    val style: Style,
    val continuation: Continuation<Unit>
) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Address2FocusChangeListener turns this back off when the field loses focus, so each
        // click must turn it on again before focus is requested.
        address2Edit.setFocusableInTouchMode(true)
        address2Edit.post(object : Runnable{
            override fun run() {
                address2Edit.requestFocus()
                address2Edit.requestFocusFromTouch()
                //Show keyboard for the address field
                inflater.showKeyboard(address2Edit)
            }
        })
    }

}
