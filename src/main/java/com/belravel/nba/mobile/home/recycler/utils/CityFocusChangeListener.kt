/*
 * Checks and saves the city typed into a profile form field once the field loses focus. The last
 * saved city sits in a Ref.ObjectRef shared with whoever created the listener, so blurring again
 * with the same text neither rewrites newProfileData nor notifies the inflater's listener a second
 * time.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

internal class CityFocusChangeListener(
    private val cityEdit: EditText,
    private val oldCity: Ref.ObjectRef<String?>,
    private val error: TextView,
    private val inflater: CardSSOFormH16LayoutInflater,
    private val ssoFormLayout: ViewGroup,
    private val field: InfoGateFieldData,
    private val style: Style,
    private val continuation: Continuation<*>
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val cityValue = cityEdit.text.toString()
            // Only a non-empty value that differs from the previous city is stored; an unchanged
            // city is accepted without being stored again.
            if (cityValue.isNotEmpty()) {
                if (cityValue != oldCity.element) {
                    inflater.newProfileData[field.keys.city] = cityValue
                    // Recording the stored value here is what makes the comparison above skip it
                    // on the next blur.
                    oldCity.element = cityValue

                    // Listener
                    inflater.listener?.onProfileUpdated(inflater.newProfileData)
                }

                // Hide the error message, if was shown before
                hide(error)
            }
            else {
                if (field.mandatory) {
                    show(error)
                    // Without a configured message, the error view keeps whatever text it already
                    // had.
                    if ((field.validation != null) && (!field.validation!!.errorMessage.isNullOrEmpty())) {
                        error.text = field.validation!!.errorMessage
                    }
                }
            }
            // Runs whether or not the value was valid, so a touch no longer focuses the field
            // until this is set back to true.
            cityEdit.isFocusableInTouchMode = false
            inflater.hideKeyboard(cityEdit)
        }
    }
}
