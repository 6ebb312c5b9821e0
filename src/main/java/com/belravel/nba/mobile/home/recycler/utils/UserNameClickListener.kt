/*
 * On click, makes the input EditText focusable in touch mode and posts a task that focuses it and
 * asks the inflater to show the keyboard, the same steps the seat field takes.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData

internal class UserNameClickListener(
    private val inputEditText: EditText,
    private val inflater: CardSSOFormH16LayoutInflater,
    private val ssoFormLayout: ViewGroup,
    private val field: InfoGateFieldData,
    private val style: Style
) : View.OnClickListener {

    override fun onClick(v: View?) {
        inputEditText.isFocusableInTouchMode = true
        // Posting lets the focusable change apply before focus is requested, once the click event
        // has finished.
        inputEditText.post(object: Runnable {
            override fun run() {
                inputEditText.requestFocus()
                inputEditText.requestFocusFromTouch()
                inflater.showKeyboard(inputEditText)
            }
        })
    }
}
