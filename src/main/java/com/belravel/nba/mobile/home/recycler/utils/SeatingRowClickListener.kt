/*
 * Opens the seating row EditText for typing on a tap. Touch-mode focus is enabled first, because
 * requestFocus fails in touch mode without it. Focus and the keyboard are then requested in a
 * posted runnable.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData

class SeatingRowClickListener(private val rowEdit: EditText,
                              private val inflater: CardSSOFormH16LayoutInflater,
                              private val ssoFormLayout: ViewGroup,
                              private val field: InfoGateFieldData,
                              private val style: Style): View.OnClickListener {
    override fun onClick(v: View?) {
        rowEdit.isFocusableInTouchMode = true
        rowEdit.post {
            rowEdit.requestFocus()
            rowEdit.requestFocusFromTouch()
            inflater.showKeyboard(rowEdit)
        }
    }
}
