/*
 * Opens the zip field for typing when it is clicked. It first turns on touch focusability, then
 * posts the focus requests and the keyboard call to the UI thread. ZipFocusChangeListener turns
 * touch focus off again when the field loses focus, so every new edit needs another click.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSSOFormH16ViewHolder
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import kotlin.coroutines.Continuation

internal class ZipEditClickListener(private val zipEdit: EditText,
                                    private val inflater: CardSSOFormH16LayoutInflater,
                                    private val ssoFormLayout: ViewGroup,
                                    private val field: InfoGateFieldData,
                                    private val style: Style,
                                    private val continuation: Continuation<CardSSOFormH16ViewHolder>): View.OnClickListener {
    override fun onClick(v: View?) {
        // This must come first, because requestFocusFromTouch fails on a view that is not
        // focusable in touch mode.
        zipEdit.isFocusableInTouchMode = true
        // post runs the block after this click handler returns.
        zipEdit.post {
            zipEdit.requestFocus()
            zipEdit.requestFocusFromTouch()

            inflater.showKeyboard(zipEdit)
        }
    }
}
