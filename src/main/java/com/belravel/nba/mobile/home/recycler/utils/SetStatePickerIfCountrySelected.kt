/*
 * When a country is already chosen, the state picker is set up for it, using the allowed states
 * and the earlier state taken from the shared boxes.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.widget.TextView
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import kotlin.jvm.internal.Ref

suspend fun CardSSOFormH16LayoutInflater.setStatePickerIfCountrySelected(
    oldCountryID: Ref.ObjectRef<String?>,
    stateEdit: TextView,
    error: TextView,
    field: InfoGateFieldData,
    allowedStates: Ref.ObjectRef<MutableList<String>?>,
    oldState: Ref.ObjectRef<String?>
) {
    val countryID = oldCountryID.element
    // A null or empty country id skips the picker entirely.
    if (!countryID.isNullOrEmpty()) {
        setStatePicker(
            countryID,
            stateEdit,
            error,
            field,
            allowedStates.element.orEmpty(),
            oldState.element
        )
    }
}
