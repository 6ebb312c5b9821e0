/*
 * Commits the zip text when the field loses focus. A new non-empty value goes into the inflater's
 * shared newProfileData under field.keys.zip, the oldZip Ref records it, and the listener receives
 * the whole map. An empty mandatory value shows the field's error instead. On every focus loss,
 * touch focus is turned off and the keyboard is hidden, so only ZipEditClickListener can open the
 * field again. The address field's listener follows the same flow with its own key and Ref.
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

internal class ZipFocusChangeListener(private val zipEdit: EditText,
                                      private val oldZip: Ref.ObjectRef<String>,
                                      private val error: TextView,
                                      private val inflater: CardSSOFormH16LayoutInflater,
                                      private val ssoFormLayout: ViewGroup,
                                      private val field: InfoGateFieldData,
                                      private val style: Style,
                                      private val continuation: Continuation<CardSSOFormH16ViewHolder>): View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Gaining focus does nothing here.
        if (!hasFocus) {
            val zipText = zipEdit.text.toString()

            // An unchanged value is not re-sent, and only an empty mandatory field shows the error
            // when it loses focus.
            if (zipText.isNotEmpty() && zipText != oldZip.element) {
                // A non-empty value that matches oldZip, or an empty non-mandatory value, falls
                // through both branches and leaves the earlier map entry and error state
                // unchanged.
                inflater.newProfileData[field.keys.zip] = zipText
                // The Ref is updated only after the map write, so it always matches the last
                // committed zip.
                oldZip.element = zipText
                // The map is written even when no listener is set.
                inflater.listener?.onProfileUpdated(inflater.newProfileData)

                error.hide()
            } else if (field.mandatory && zipText.isEmpty()) { // Empty value
                error.show()
                // A null or empty message keeps the error's earlier text, though the error is
                // still shown.
                field.validation?.errorMessage?.let {
                    if (it.isNotEmpty()) {
                        error.text = field.validation!!.errorMessage
                    }
                }
            }

            // This runs whatever branch was taken above.
            zipEdit.isFocusableInTouchMode = false

            // The keyboard is hidden on every focus loss, including ones where nothing was stored.
            inflater.hideKeyboard(zipEdit)
        }
    }
}
