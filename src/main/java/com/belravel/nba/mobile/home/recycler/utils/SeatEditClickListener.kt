/*
 * On click, makes the seat EditText focusable in touch mode, then runs a posted task that focuses
 * it and asks the inflater to show the keyboard.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData

internal class SeatEditClickListener(
    private val seatEdit: EditText,
    private val inflater: CardSSOFormH16LayoutInflater,
    private val ssoFormLayout: ViewGroup,
    private val field: InfoGateFieldData,
    private val style: Style
    ) : View.OnClickListener {

    override fun onClick(v: View?) {
        seatEdit.isFocusableInTouchMode = true

        // Focus and keyboard are deferred to the view's message queue, so they run after the
        // current click handling returns and the view is already focusable.
        seatEdit.post(object: Runnable {
            override fun run() {
                seatEdit.requestFocus()
                seatEdit.requestFocusFromTouch()
                inflater.showKeyboard(seatEdit)
            }
        })
    }

}
