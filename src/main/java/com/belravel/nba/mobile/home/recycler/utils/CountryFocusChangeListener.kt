/*
 * Shows or hides the country field's error view when that field loses focus, without writing
 * anything to the profile data. Saving the country is done by CountrySelectionListener when a
 * choice is made in the picker.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

internal class CountryFocusChangeListener(
    private val country: TextView,
    private val oldCountryName: Ref.ObjectRef<String?>,
    private val error: TextView,
    private val inflater: CardSSOFormH16LayoutInflater,
    private val ssoFormLayout: ViewGroup,
    private val field: InfoGateFieldData,
    private val style: Style,
    private val continuation: Continuation<*>
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val countryNameValue = country.text.toString()
            // Any non-empty name, including one equal to the previous one, is accepted.
            if (countryNameValue.isNotEmpty()) {
                hide(error)
            }
            else {
                // An empty optional field leaves the error view in its current state.
                if (field.mandatory) {
                    show(error)
                    if ((field.validation != null) && (!field.validation!!.errorMessage.isNullOrEmpty())) {
                        error.text = field.validation!!.errorMessage
                    }
                }
            }
            // Unlike the city listener, the keyboard is not hidden here; only touch focus is
            // turned off.
            country.isFocusableInTouchMode = false
        }
    }
}
