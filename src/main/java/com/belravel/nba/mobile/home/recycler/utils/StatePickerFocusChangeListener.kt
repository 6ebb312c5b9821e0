/*
 * Reacts to focus on the state field. Gaining focus opens a TextPicker over the state map's
 * values; losing focus only checks that some text is present. An empty mandatory field shows the
 * configured error, while a filled one hides it. Nothing is written to the profile data here.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import com.belravel.nba.mobile.util.TextPickerDialogListener
import com.belravel.nba.mobile.widget.TextPicker
import java.util.ArrayList

internal class StatePickerFocusChangeListener(
    private val inflater: CardSSOFormH16LayoutInflater,
    private val state: TextView,
    private val oldState: String?,
    private val error: TextView,
    private val field: InfoGateFieldData,
    private val stateMap: Map<String, String>,
    private val sListener: TextPickerDialogListener
): View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            // Only emptiness is checked; the text is not compared with the map or with any allowed
            // states.
            val inputState = state.text.toString()

            // An empty state hides nothing and shows the error only for mandatory fields.
            if (inputState.isNotEmpty()) {
                // New valid value provided by the user
                error.hide()
            } else if (field.mandatory) {
                error.show()
                field.validation?.let { validation ->
                    validation.errorMessage?.let { errorMessage ->
                        if (errorMessage.isNotEmpty()) {
                            error.setText(validation.errorMessage)
                        }
                    }
                }
            }
            // Turned off on every focus loss, whatever the check above decided.
            state.isFocusableInTouchMode = false
        } else {
            inflater.activity?.let {
                // Opened only when an activity is available and the map holds at least one value.
                val statePicker = TextPicker(it, ArrayList(stateMap.values), sListener)
                if (ArrayList(stateMap.values).isNotEmpty()) {
                    statePicker.showTextPicker()
                }
            }
        }
    }
}
