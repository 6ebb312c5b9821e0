/*
 * Handles a state chosen from the picker. It shows the name in the state view, looks up its code
 * by matching map values, and stores the name in the inflater's pending profile data before
 * notifying the inflater's listener. A value is saved only when it maps to a code and either no
 * allowed list is set or the list contains that code; otherwise a mandatory field shows its error.
 * Cancellation is ignored.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import com.belravel.nba.mobile.util.TextPickerDialogListener

class StatePickerDialogListener(
    private val inflater: CardSSOFormH16LayoutInflater,
    private val state: TextView,
    private val stateMap: Map<String, String>,
    private val oldState: String?,
    private val allowedStates:List<String>?,
    private val field: InfoGateFieldData,
    private val error: TextView) : TextPickerDialogListener {

    override fun onSelection(value: String) {
        state.text = value
        // Reverse lookup takes the first key whose value equals the chosen name, or an empty
        // string if none matches. For example, with NY mapped to New York, choosing New York gives
        // NY.
        val stateCode = stateMap.keys.firstOrNull { stateMap[it].equals(value) } ?: ""

        // With no allowed list, any known, non-empty state is saved.
        if ( (value.isNotEmpty()) && ((stateCode.isNotEmpty()) && ((allowedStates==null) || (allowedStates.isEmpty()))) ) {
            // New valid value provided by the user
            inflater.newProfileData[field.keys.state] = value
            // The display name, not the code, is what gets stored, and the whole pending map is
            // passed on.
            inflater.listener?.onProfileUpdated(inflater.newProfileData)
            error.hide()
        } else if ( (value.isNotEmpty()) && ((stateCode.isNotEmpty()) && !allowedStates.isNullOrEmpty() && allowedStates.contains(stateCode))) {
            // New valid value provided by the user
            inflater.newProfileData[field.keys.state] = value
            inflater.listener?.onProfileUpdated(inflater.newProfileData)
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
    }

    /**
     * Cancelling keeps the current text and error state unchanged.
     */
    override fun onCancellation(value: String) {

    }

}
