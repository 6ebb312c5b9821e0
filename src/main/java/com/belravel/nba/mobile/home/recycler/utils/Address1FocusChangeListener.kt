/*
 * Commits the street-address text when the field loses focus. A new non-empty value is written
 * into the inflater's shared newProfileData map under field.keys.street1, and the whole map is
 * passed to the inflater's listener. An empty mandatory value shows the field's error instead.
 * oldAddress1 is a shared Ref that holds the last committed text, so a focus loss with the same
 * text sends nothing. Each focus loss also turns touch focus off and hides the keyboard.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSSOFormH16ViewHolder
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

internal class Address1FocusChangeListener(private val address1Edit: EditText,
                                           private val oldAddress1: Ref.ObjectRef<String>,
                                           private val error: TextView,
                                           private val inflater: CardSSOFormH16LayoutInflater,
                                           private val ssoFormLayout: ViewGroup,
                                           private val field: InfoGateFieldData,
                                           private val style: Style,
                                           private val continuation: Continuation<CardSSOFormH16ViewHolder>): View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Gaining focus does nothing here.
        if (!hasFocus) {
            val address1Text = address1Edit.text.toString()

            // With oldAddress1 at "12 Main St" and that text left as is, neither branch runs, and
            // any visible error stays as it was; an empty non-mandatory value also leaves the
            // previous map entry in place.
            if (address1Text.isNotEmpty() && address1Text != oldAddress1.element) {
                inflater.newProfileData[field.keys.street1] = address1Text
                // Updating the Ref after the map write makes the next focus loss with the same
                // text a no-op.
                oldAddress1.element = address1Text
                // The map is updated even when no listener is set.
                inflater.listener?.onProfileUpdated(inflater.newProfileData)

                error.hide()
            } else if (field.mandatory && address1Text.isEmpty()) { // Empty value
                error.show()
                // A null or empty message leaves the error's earlier text in place, but the error
                // is still shown.
                field.validation?.errorMessage?.let {
                    if (it.isNotEmpty()) {
                        error.text = field.validation!!.errorMessage
                    }
                }
            }

            // This runs on every focus loss whatever the branch, so the field can only take touch
            // focus again through a click listener that sets this flag back to true.
            address1Edit.isFocusableInTouchMode = false

            inflater.hideKeyboard(address1Edit)
        }
    }
}
