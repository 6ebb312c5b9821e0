/*
 * Opens the city field for typing when it is clicked. The click turns on touch focusability, and
 * then, on a later turn of the UI thread, focuses the field and shows the keyboard through the
 * inflater. A focus-change listener like the address and zip ones in this package turns touch
 * focus off again on blur. Without this click, the field stays unfocusable by touch.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSSOFormH16ViewHolder
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import kotlin.coroutines.Continuation

internal class CityEditClickListener(private val cityEdit: EditText,
                                     private val inflater: CardSSOFormH16LayoutInflater,
                                     private val ssoFormLayout: ViewGroup,
                                     private val field: InfoGateFieldData,
                                     private val style: Style,
                                     private val continuation: Continuation<CardSSOFormH16ViewHolder>): View.OnClickListener {
    override fun onClick(v: View?) {
        // This must be set before the focus requests, because requestFocusFromTouch fails on a
        // view that is not focusable in touch mode.
        cityEdit.isFocusableInTouchMode = true
        // post runs the block after this click handler returns.
        cityEdit.post {
            cityEdit.requestFocus()
            cityEdit.requestFocusFromTouch()

            inflater.showKeyboard(cityEdit)
        }
    }
}
