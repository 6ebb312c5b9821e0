/*
 * On click, the first address field is made focusable in touch mode, then a posted task focuses it
 * and has the inflater show the keyboard.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import kotlin.coroutines.Continuation

class Address1ClickListener(
    val address1Edit: EditText,
    val inflater: CardSSOFormH16LayoutInflater,
    val ssoFormLayout: ViewGroup,
    val field: InfoGateFieldData,
    val style: Style,
    val continuation: Continuation<Unit>
) : View.OnClickListener{
    override fun onClick(v: View?) {
        // This must come before the focus requests, because in touch mode a view that is not
        // focusable in touch mode cannot take focus.
        address1Edit.setFocusableInTouchMode(true)
        address1Edit.post(object : Runnable{
            override fun run() {
                address1Edit.requestFocus()
                address1Edit.requestFocusFromTouch()
                //Show keyboard for the address field
                inflater.showKeyboard(address1Edit)
            }
        })
    }
}
