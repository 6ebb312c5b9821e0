/*
 * Lets a tap start editing the seating section. The EditText becomes focusable in touch mode, then
 * a posted runnable requests focus, including from touch, and asks the inflater to show the
 * keyboard once the click has been dispatched.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData

class SeatingSectionClickListener(private val sectionEdit: EditText,
                                  private val inflater: CardSSOFormH16LayoutInflater,
                                  private val ssoFormLayout: ViewGroup,
                                  private val field: InfoGateFieldData,
                                  private val style: Style): View.OnClickListener {
    override fun onClick(v: View?) {
        sectionEdit.isFocusableInTouchMode = true
        sectionEdit.post {
            sectionEdit.requestFocus()
            sectionEdit.requestFocusFromTouch()
            inflater.showKeyboard(sectionEdit)
        }
    }
}
