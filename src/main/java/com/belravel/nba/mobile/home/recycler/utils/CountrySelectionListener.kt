/*
 * Handles a country chosen from the picker. It shows the name, maps it back to its key in
 * countryMap, and accepts it when the allowed list is empty or contains that key. An accepted name
 * is written to newProfileData and reported to the inflater's listener, then the state picker is
 * rebuilt for that key on the main dispatcher. Otherwise a mandatory field shows its error.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.ViewGroup
import android.widget.TextView

import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import com.belravel.nba.mobile.util.TextPickerDialogListener

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CountrySelectionListener (
    private val country: TextView,
    private val countryMap: Map<String, String>,
    private val oldCountryID: Ref.ObjectRef<String?>,
    private val allowedCountries: Ref.ObjectRef<List<String>>,
    private val error: TextView,
    private val stateEdit: TextView,
    private val allowedStates: Ref.ObjectRef<List<String>>,
    private val oldState: Ref.ObjectRef<String?>,
    private val inflater: CardSSOFormH16LayoutInflater,
    private val ssoFormLayout: ViewGroup,
    private val field: InfoGateFieldData,
    private val style: Style,
    private val continuation: Continuation<*>
) : TextPickerDialogListener {

    override fun onSelection(value: String) {
        // The name is displayed before any check, so a rejected choice still stays visible in the
        // field.
        country.text = value

        // Starting from an empty string means a name missing from countryMap yields no key, which
        // sends control to the error branch. For example, with countryMap {"CA" to "Canada"},
        // choosing "Canada" gives "CA"; with allowedCountries ["US"], that choice is rejected.
        val clickedCountryID = Ref.ObjectRef<String?>()
        clickedCountryID.element = ""
        for (key in countryMap.keys) {
            if (countryMap[key].equals(value)) {
                clickedCountryID.element = key
                break
            }
        }
        // An empty allowed list accepts any known country, the previous one included.
        if (value.isNotEmpty() && !clickedCountryID.element.isNullOrEmpty() &&
            allowedCountries.element.isNullOrEmpty()) {
            // User selected a country from the list.
            // The allowed country list is empty, so any country is accepted.
            inflater.newProfileData[field.keys.country] = value

            // Listener
            inflater.listener?.onProfileUpdated(inflater.newProfileData)

            // Hide the error message, if was shown before
            hide(error)

            // The profile stores the display name, while setStatePicker receives the key.
            // allowedStates and oldState are read when the coroutine runs, not when it is
            // launched.
            inflater.coroutineScope.launch(Dispatchers.Main) {
                inflater.setStatePicker(clickedCountryID.element!!, stateEdit, error, field, allowedStates.element, oldState.element)
            }
        }
        else if (value.isNotEmpty() && !clickedCountryID.element.isNullOrEmpty() && allowedCountries.element.isNotEmpty() && allowedCountries.element.contains(clickedCountryID.element)) {
            // The selected country is in the non-empty allowed country list.
            inflater.newProfileData[field.keys.country] = value

            // Listener
            inflater.listener?.onProfileUpdated(inflater.newProfileData)
            // Hide the error message, if was shown before
            hide(error)

            inflater.coroutineScope.launch(Dispatchers.Main) {
                inflater.setStatePicker(clickedCountryID.element!!, stateEdit, error, field, allowedStates.element, oldState.element)
            }
        }
        else {
            // A rejected choice on an optional field changes nothing, so any earlier error stays
            // as it was.
            if (field.mandatory) {
                show(error)
                if ((field.validation != null) && (!field.validation!!.errorMessage.isNullOrEmpty())) {
                    error.text = field.validation!!.errorMessage
                }
            }
        }
    }

    /**
     * Cancelling the picker keeps the current text and profile data.
     */
    override fun onCancellation(value: String) {
    }
}
