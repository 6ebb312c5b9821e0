/*
 * On focus loss, validates the user-name input and saves changes. Non-empty text that differs from
 * the shared last saved value is stored under the field's key in the inflater's pending profile
 * data and reported to its listener. An empty mandatory field shows the configured error instead.
 * In every case the field stops being focusable in touch mode and the keyboard is hidden; gaining
 * focus does nothing.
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
import kotlin.jvm.internal.Ref

internal class UserNameFocusChangeListener(
    private val inputEditText: EditText,
    private val oldValue: Ref.ObjectRef<String?>,
    private val error: TextView,
    private val inflater: CardSSOFormH16LayoutInflater,
    private val ssoFormLayout: ViewGroup,
    private val field: InfoGateFieldData,
    private val style: Style
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val inputValue = inputEditText.text.toString()

            // Re-entering the same text is skipped, so leaving the field unchanged sends no
            // update. For example, old value abc and typed abc falls through with the error
            // untouched.
            if ((inputValue.isNotEmpty()) && (inputValue != oldValue.element)) {
                // New valid value provided by the user
                inflater.newProfileData[field.key] = inputValue
                // Updating the shared Ref makes the next focus loss compare against this value.
                oldValue.element = inputValue
                inflater.listener?.onProfileUpdated(inflater.newProfileData)
                error.hide()
            } else if (field.mandatory && inputValue.isEmpty()) {
                error.show()
                field.validation?.let { validation ->
                    validation.errorMessage?.let { errorMessage ->
                        if (errorMessage.isNotEmpty()) {
                            error.setText(validation.errorMessage)
                        }
                    }
                }
            }

            inputEditText.isFocusableInTouchMode = false
            inflater.hideKeyboard(inputEditText)
        }
    }
}
