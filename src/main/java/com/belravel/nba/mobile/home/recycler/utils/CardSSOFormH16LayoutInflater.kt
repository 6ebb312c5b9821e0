/*
 * Builds the views of a profile form card, one per InfoGateFieldData, picking a layout from the
 * field's type and wiring listeners that record what the user enters. Values placed in
 * oldProfileData before a view is built prefill it. Each blur, pick or toggle writes into
 * newProfileData under the field's key or an address or seating sub-key. The optional
 * ProfileUpdateListener then receives that whole map, in most handlers only when it differs from
 * oldProfileData. Address fields await country data from CardSSOFormH16NetworkHelper and hand
 * state loading to setStatePicker, so getFieldLayoutView must run inside a coroutine. Views come
 * back unattached, and the caller adds them to the form layout.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import com.belravel.nba.mobile.util.TextPickerDialogListener

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import uk.co.spurs.official.R

/**
 * Every inflate method starts with inflater?.let, so a null inflater makes each of them return
 * null and no view is built. context supplies colors, strings and the input method service.
 * coroutineScope is shared with the network helper and is used to launch state pickers on the main
 * dispatcher. When listener is null, edits are still collected in newProfileData but nobody is
 * told about them.
 */
class CardSSOFormH16LayoutInflater(
    val inflater: LayoutInflater?,
    val context: Context,
    val activity: Activity?,
    val coroutineScope: CoroutineScope,
    val listener: ProfileUpdateListener?,
) {
    /**
     * Prefill source, read once while each view is built, so it must be filled before
     * getFieldLayoutView is called. The listeners also read this property at event time, as the
     * fallback for a cleared optional field and as the baseline for change detection. When the map
     * is empty, the fallback branch in every blur handler is skipped.
     */
    var oldProfileData = mutableMapOf<String, String>()
    /**
     * Collects edits from every field built by this instance. Entries are added or overwritten but
     * never removed here. The same map instance is passed to onProfileUpdated on each call, so a
     * receiver that keeps it will see later edits as well.
     */
    var newProfileData = mutableMapOf<String, String>()

    /**
     * Built on the same scope as this class. It is used only by the address field and
     * setStatePicker, which suspend until it returns a country or state list.
     */
    var networkHelper: CardSSOFormH16NetworkHelper = CardSSOFormH16NetworkHelper(coroutineScope)

    /**
     * The type is lowercased with the default locale before matching, so "Date" selects the date
     * layout. "checkbox" and "optinbox" share one builder, and any unknown type falls back to the
     * raw text layout. Only the address builder suspends, but the whole dispatch is suspend so
     * that it can call it.
     */
    suspend fun getFieldLayoutView(field: InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style): View? {
        return when (field.type.toLowerCase()) {
            "rawtext"        -> inflateRawTextFormField(field, ssoFormLayout, style)
            "checkbox"       -> inflateCheckboxFormField(field, ssoFormLayout, style)
            "optinbox"       -> inflateCheckboxFormField(field, ssoFormLayout, style)
            "address"        -> inflateAddressFormField(field, ssoFormLayout, style)
            "date"           -> inflateDateFormField(field, ssoFormLayout, style)
            "seating"        -> inflateSeatingFormField(field, ssoFormLayout, style)
            "phone"          -> inflatePhoneFormField(field, ssoFormLayout, style)
            "dropdown"       -> inflateDropDownFormField(field, ssoFormLayout, style)
            "username"       -> inflateUserNameFormField(field, ssoFormLayout, style)
            else             -> inflateRawTextFormField(field, ssoFormLayout, style)
        }
    }

    /**
     * Builds a single-line text field: an editable EditText when field.editable is true, otherwise
     * a read-only TextView showing the stored value.
     */
    private fun inflateRawTextFormField(field: InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style): View? {
        inflater?.let {
            // Passing the parent with attachToRoot false gives the view the parent's layout params
            // without adding it, which leaves adding it to the caller.
            val view = inflater.inflate(R.layout.form_field_type_raw_text, ssoFormLayout, false)
            val label: TextView = view.findViewById(R.id.raw_text_label)
            val editLine: EditText = view.findViewById(R.id.raw_text_edit_input)
            val textLine: TextView = view.findViewById(R.id.raw_text_input)
            val error: TextView = view.findViewById(R.id.raw_text_error)

            // All three start hidden, so only the line chosen by field.editable ends up visible.
            // The error stays hidden until a blur finds a required field empty.
            hide(error)
            hide(editLine)
            hide(textLine)

            label.text = field.title
            editLine.hint = field.title
            textLine.hint = field.title

            label.setTextColor(style.getCardPrimaryTextColor(context))
            editLine.setTextColor(style.getCardPrimaryTextColor(context))
            textLine.setTextColor(style.getCardPrimaryTextColor(context))

            // Captured by the blur listener below. It starts as the prefilled value, so a disabled
            // input still reports what was loaded.
            var newText = ""
            // Only a non-empty stored value is shown. A key mapped to "" leaves both lines empty
            // so the hint (the title) appears.
            if (oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key)) {
                if (oldProfileData[field.key].orEmpty().isNotEmpty()) {
                    newText = oldProfileData[field.key].toString()
                    textLine.text = newText
                    editLine.setText(newText)
                }
            }

            if (field.editable) {
                show(editLine)
                hide(textLine)

                // The blur handler reads the key back from the tag rather than from field, so the
                // tag must be set before the listener can fire.
                editLine.tag = field.key
                // Decides what to store when the input loses focus. It runs on every blur, not
                // only after a change.
                editLine.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val input = v as EditText

                        if (input.isEnabled) {
                            // An enabled input copies its text even when that text is empty, so
                            // clearing the box sends the handler into the branches below instead
                            // of keeping the prefill.
                            newText = input.text.toString()
                        }

                        // Branch order: non-empty text is stored, an empty required field shows
                        // the error and stores nothing, an empty optional field restores the old
                        // value, and otherwise field.value is stored. For example, with old
                        // {"nick": "Sam"} and a cleared optional box, the first blur writes "Sam"
                        // back.
                        if (newText.isNotEmpty()) {
                            newProfileData.put(input.tag.toString(), newText)
                        } else if (field.required) {
                            error.text = context.getString(R.string.prompt_required, field.title)
                            show(error)
                        } else if (oldProfileData.isNotEmpty() && !newProfileData.containsKey(field.key)) {
                            newProfileData.put(field.key, oldProfileData.getOrDefault(field.key, ""))
                        } else {
                            newProfileData.put(field.key, field.value)
                        }

                        // Map equality compares entries, so restoring the old value on an
                        // otherwise untouched form leaves the maps equal and sends no callback.
                        if (newProfileData != oldProfileData) {
                            listener?.onProfileUpdated(newProfileData)
                        }
                        hideKeyboard(input)
                    }
                }

                // Clicking moves focus to the box and asks the input method service to show the
                // keyboard. Losing focus later hides it again through the blur handler.
                editLine.setOnClickListener {
                    val input = it as EditText
                    input.requestFocus()
                    showKeyboard(it)
                }
            } else {
                hide(editLine)
                show(textLine)
            }

            // Hiding affects visibility only. The view is still returned and its listeners stay
            // attached, so a hidden field can still be written by code that gives it focus.
            if (field.hiddenKeyList.contains(field.key)) {
                hide(view)
            }

            return view
        }
        return null
    }

    /**
     * Works exactly like the raw text builder, including the blur rules, but inflates the username
     * layout, which uses the same view ids.
     */
    private fun inflateUserNameFormField(field: InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style): View? {
        inflater?.let {
            val view = inflater.inflate(R.layout.form_field_type_username, ssoFormLayout, false)
            val label: TextView = view.findViewById(R.id.raw_text_label)
            val editLine: EditText = view.findViewById(R.id.raw_text_edit_input)
            val textLine: TextView = view.findViewById(R.id.raw_text_input)
            val error: TextView = view.findViewById(R.id.raw_text_error)

            hide(error)
            hide(editLine)
            hide(textLine)

            label.text = field.title
            editLine.hint = field.title
            textLine.hint = field.title

            label.setTextColor(style.getCardPrimaryTextColor(context))
            editLine.setTextColor(style.getCardPrimaryTextColor(context))
            textLine.setTextColor(style.getCardPrimaryTextColor(context))

            var newText = ""
            // Same prefill rule as raw text: a missing or empty stored value leaves the hint
            // visible.
            if (oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key)) {
                if (oldProfileData[field.key].orEmpty().isNotEmpty()) {
                    newText = oldProfileData[field.key].toString()
                    textLine.text = newText
                    editLine.setText(newText)
                }
            }

            if (field.editable) {
                show(editLine)
                hide(textLine)

                editLine.tag = field.key
                // Same blur rules as raw text. The text is stored under the tag, and a cleared
                // optional field falls back first to the old value, then to field.value.
                editLine.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val input = v as EditText

                        if (input.isEnabled) {
                            newText = input.text.toString()
                        }

                        if (newText.isNotEmpty()) {
                            newProfileData.put(input.tag.toString(), newText)
                        } else if (field.required) {
                            error.text = context.getString(R.string.prompt_required, field.title)
                            show(error)
                        } else if (oldProfileData.isNotEmpty() && !newProfileData.containsKey(field.key)) {
                            newProfileData.put(field.key, oldProfileData.getOrDefault(field.key, ""))
                        } else {
                            newProfileData.put(field.key, field.value)
                        }

                        if (newProfileData != oldProfileData) {
                            listener?.onProfileUpdated(newProfileData)
                        }
                        hideKeyboard(input)
                    }
                }

                editLine.setOnClickListener {
                    val input = it as EditText
                    input.requestFocus()
                    showKeyboard(it)
                }
            } else {
                hide(editLine)
                show(textLine)
            }

            // The username view is still returned when its key is hidden, with its listeners in
            // place.
            if (field.hiddenKeyList.contains(field.key)) {
                hide(view)
            }

            return view
        }
        return null
    }

    /**
     * Builds a multi-part address with country, state, city, zip and two street lines, each stored
     * under its own sub-key from field.keys. It suspends while the country list loads. The state
     * picker is filled by setStatePicker once a country id is known.
     */
    private suspend fun inflateAddressFormField(field: InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style): View? {
        inflater?.let {
            val view = inflater.inflate(R.layout.form_field_type_address, ssoFormLayout, false)
            val labelTxt: TextView = view.findViewById(R.id.address_label)
            val editInputAddress1Line: EditText = view.findViewById(R.id.address_edit_input_address1)
            val editInputAddress2Line: EditText = view.findViewById(R.id.address_edit_input_address2)
            val editInputCityLine: EditText = view.findViewById(R.id.address_edit_input_city)
            val editInputStateLine: TextView = view.findViewById(R.id.address_edit_input_state)
            val editInputZipLine: EditText = view.findViewById(R.id.address_edit_input_zip)
            val editInputCountryLine: TextView = view.findViewById(R.id.address_input_country)
            val textInputAddress1Line: TextView = view.findViewById(R.id.address_input_address1)
            val textInputAddress2Line: TextView = view.findViewById(R.id.address_input_address2)
            val textInputCityLine: TextView = view.findViewById(R.id.address_input_city)
            val textInputStateLine: TextView = view.findViewById(R.id.address_input_state)
            val textInputZipLine: TextView = view.findViewById(R.id.address_input_zip)
            val error: TextView = view.findViewById(R.id.address_error)
            val editGroup: LinearLayout = view.findViewById(R.id.address_edit_group)
            val textGroup: LinearLayout = view.findViewById(R.id.address_text_group)

            hide(error)

            labelTxt.text = field.title
            labelTxt.setTextColor(style.getCardPrimaryTextColor(context))

            editInputAddress1Line.setTextColor(style.getCardPrimaryTextColor(context))
            editInputAddress2Line.setTextColor(style.getCardPrimaryTextColor(context))
            editInputCityLine.setTextColor(style.getCardPrimaryTextColor(context))
            editInputStateLine.setTextColor(style.getCardPrimaryTextColor(context))
            editInputCountryLine.setTextColor(style.getCardPrimaryTextColor(context))

            textInputAddress1Line.setTextColor(style.getCardPrimaryTextColor(context))
            textInputAddress2Line.setTextColor(style.getCardPrimaryTextColor(context))
            textInputCityLine.setTextColor(style.getCardPrimaryTextColor(context))
            textInputZipLine.setTextColor(style.getCardPrimaryTextColor(context))
            textInputStateLine.setTextColor(style.getCardPrimaryTextColor(context))
            editInputZipLine.setTextColor(style.getCardPrimaryTextColor(context))

            // An empty list means any country is allowed. Otherwise the list from validation is
            // used as it is to check each country the user picks.
            var allowedCountryIds = mutableListOf<String>()
            if (field.validation?.allowedCountries?.elements?.isNotEmpty() == true)
            {
                allowedCountryIds = field.validation?.allowedCountries?.elements!!
            }

            // Passed on to every setStatePicker call. An empty list means any state is accepted.
            var allowedStateIds = mutableListOf<String>()
            if (field.validation?.allowedStates?.elements?.isNotEmpty() == true)
            {
                allowedStateIds = field.validation?.allowedStates?.elements!!
            }

            // Each of these holds the last value committed for its sub-field, first from the
            // prefill and then from blur handlers. The pickers read them to restore a rejected
            // choice.
            var country = ""
            var countryId = ""
            var state = ""
            var city = ""
            var zip = ""
            var address1 = ""
            var address2 = ""

            // Maps country id to display name. mutableMapOf keeps insertion order, which is the
            // order of the entries handed to the picker.
            val countryMap = mutableMapOf<String, String?>()

            // The sub-fields are set up only when keys exist and the form either has loaded data
            // or is editable. A read-only field with no loaded data keeps the layout's default
            // visibility.
            field.keys?.let { keys ->
                if (oldProfileData.isNotEmpty() || field.editable)
                {
                    // Here hiddenKeyList is checked against the literal sub-field names such as
                    // "country", while the seating builder checks the key values themselves.
                    if (keys.country?.isNotEmpty() == true && !field.hiddenKeyList.contains("country"))
                    {
                        show(editInputCountryLine)
                        keys.country?.let { countryKey ->
                            if (oldProfileData.containsKey(countryKey) && oldProfileData[countryKey]?.isNotEmpty() == true)
                            {
                                country = oldProfileData[countryKey].toString()
                                editInputCountryLine.text = country
                            }

                            // The device locale's two-letter region, used to place that country
                            // first in the picker map.
                            val country2letter = context.resources.configuration.locale.country
                            // Suspends until the helper returns. When it returns null or an empty
                            // list, countryMap holds only the locale entry with an empty name.
                            val data = networkHelper.getCountryList(context)
                            val countries = data?.countries

                            // Seeding the locale entry first fixes its position in the ordered
                            // map. For example, with locale "GB" and a list of US then GB, the map
                            // order is GB, US. If the locale is absent from the list, the first
                            // entry keeps an empty name.
                            countryMap[country2letter] = ""
                            if (!countries.isNullOrEmpty())
                            {
                                // A country name equal to the prefilled name (case-sensitive) sets
                                // countryId, which becomes the first argument of the state picker
                                // launched below.
                                countries.forEach { it ->
                                    if (it?.country!!.countryName.equals(country, false))
                                    {
                                        countryId = it.country!!.countryID
                                    }
                                    if (it.country!!.countryID.equals(country2letter, false))
                                    {
                                        countryMap[country2letter] = it.country?.countryName
                                    } else
                                    {
                                        countryMap[it.country!!.countryID] = it.country?.countryName
                                    }
                                }
                            }
                        }
                    } else {
                        hide(editInputCountryLine)
                    }

                    // City, zip and the street lines follow the same pattern: show both the edit
                    // and the text line when a key exists and is not hidden, then prefill from a
                    // non-empty stored value.
                    if (keys.city?.isNotEmpty() == true && !field.hiddenKeyList.contains("city"))
                    {
                        show(editInputCityLine)
                        show(textInputCityLine)
                        keys.city?.let { cityKey ->
                            if (oldProfileData.containsKey(cityKey) && oldProfileData[cityKey]?.isNotEmpty() == true)
                            {
                                city = oldProfileData[cityKey].toString()
                                editInputCityLine.setText(city)
                                textInputCityLine.text = city
                            }
                        }
                    } else {
                        hide(editInputCityLine)
                        hide(textInputCityLine)
                    }
                    // The state line is a TextView, not an EditText, because its value comes only
                    // from the picker set up in setStatePicker.
                    if (keys.state?.isNotEmpty() == true && !field.hiddenKeyList.contains("state"))
                    {
                        show(editInputStateLine)
                        show(textInputStateLine)

                        keys.state?.let { stateKey ->
                            if (oldProfileData.containsKey(stateKey) && oldProfileData[stateKey]?.isNotEmpty() == true)
                            {
                                state = oldProfileData[stateKey].toString()
                                editInputStateLine.text = state
                                textInputStateLine.text = state
                            }

                            // Runs in a separate coroutine on the main dispatcher, so this builder
                            // returns the view without waiting for the state list. setStatePicker
                            // receives the countryId found in the loop above, or "" if none
                            // matched.
                            coroutineScope.launch(Dispatchers.Main) {
                                setStatePicker(countryId, editInputStateLine, error, field, allowedStateIds, state)
                            }
                        }
                    } else {
                        hide(editInputStateLine)
                        hide(textInputStateLine)
                    }
                    // Zip uses the same show, hide and prefill steps as city.
                    if (keys.zip?.isNotEmpty() == true && !field.hiddenKeyList.contains("zip"))
                    {
                        show(editInputZipLine)
                        show(textInputZipLine)
                        keys.zip?.let { zipKey ->
                            if (oldProfileData.containsKey(zipKey) && oldProfileData[zipKey]?.isNotEmpty() == true)
                            {
                                zip = oldProfileData[zipKey].toString()
                                editInputZipLine.setText(zip)
                                textInputZipLine.text = zip
                            }
                        }
                    } else {
                        hide(editInputZipLine)
                        hide(textInputZipLine)
                    }

                    // The first street line follows the same steps, keyed by "street1" in
                    // hiddenKeyList.
                    if (keys.street1?.isNotEmpty() == true && !field.hiddenKeyList.contains("street1"))
                    {
                        show(editInputAddress1Line)
                        show(textInputAddress1Line)
                        keys.street1?.let { address1Key ->
                            if (oldProfileData.containsKey(address1Key) && oldProfileData[address1Key]?.isNotEmpty() == true)
                            {
                                address1 = oldProfileData[address1Key].toString()
                                editInputAddress1Line.setText(address1)
                                textInputAddress1Line.text = address1
                            }
                        }
                    } else {
                        hide(editInputAddress1Line)
                        hide(textInputAddress1Line)
                    }

                    // The second street line follows the same steps, keyed by "street2".
                    if (keys.street2?.isNotEmpty() == true && !field.hiddenKeyList.contains("street2"))
                    {
                        show(editInputAddress2Line)
                        show(textInputAddress2Line)
                        keys.street2?.let { address2Key ->
                            if (oldProfileData.containsKey(address2Key) && oldProfileData[address2Key]?.isNotEmpty() == true)
                            {
                                address2 = oldProfileData[address2Key].toString()
                                editInputAddress2Line.setText(address2)
                                textInputAddress2Line.text = address2
                            }
                        }
                    } else {
                        hide(editInputAddress2Line)
                        hide(textInputAddress2Line)
                    }
                }
            }

            // Editable mode swaps the read-only group for the edit group and attaches a blur
            // handler to every sub-input.
            if (field.editable) {

                // The read-only street lines are hidden even though their group is hidden next.
                // The text lines for city, zip and state are left as they were.
                hide(textInputAddress2Line)
                hide(textInputAddress1Line)
                show(editGroup)
                hide(textGroup)

                // Used as a country id when the country sub-field is hidden, so the state list can
                // still be loaded.
                var defaultCountry = ""
                if (field.defaultCountry?.isNotEmpty() == true)
                    defaultCountry = field.defaultCountry!!

                // With the country hidden and a default present, the state list is awaited
                // directly for that default id and no country picker is wired. With no default,
                // the picker below is wired even though the country line may be hidden.
                if (field.hiddenKeyList.contains("country") && defaultCountry.isNotEmpty())
                {

                    setStatePicker(defaultCountry, editInputStateLine, error, field, allowedStateIds, state)

                } else {
                    // The country value is stored under keys.country through this tag.
                    editInputCountryLine.tag = field.keys!!.country
                    // Being focusable in touch mode makes the first tap give focus, and the click
                    // listener opens the picker on later taps.
                    editInputCountryLine.isFocusableInTouchMode = true
                    editInputCountryLine.isClickable = true
                    // Receives the name chosen in the country picker, checks it against
                    // allowedCountryIds, and on success reloads the state picker for the new
                    // country.
                    val onTextDialogSelect = object : TextPickerDialogListener {
                        override fun onTextSelect(
                            dialog: DialogInterface,
                            textView: TextView?,
                            title: String,
                            text: String?,
                            key: String?
                        ) {
                            editInputCountryLine.text = title

                            // The map goes from country id to country name
                            countryId = countryMap.entries.firstOrNull { it.value == title }?.key.orEmpty()

                            // For example, with allowedCountryIds ["US", "CA"], picking "France"
                            // maps back to "FR", which matches no entry, so the pick is rejected.
                            // A name missing from countryMap maps to "" and is rejected the same
                            // way whenever the list is non-empty.
                            if (allowedCountryIds.isNotEmpty() && allowedCountryIds.none { it.equals(countryId, false) })
                            {
                                hide(error)
                                // This message fills #FIELD# and #VALUE# placeholders by string
                                // replacement. The phone and dropdown checks pass the same
                                // resource two format arguments instead.
                                var customizedErrorMsg = context.getString(R.string.sso_holdup_illegal)
                                customizedErrorMsg = customizedErrorMsg.replace("#FIELD#", "Country")
                                customizedErrorMsg = customizedErrorMsg.replace("#VALUE#", editInputCountryLine.text.toString())

                                error.text = customizedErrorMsg
                                show(error)
                                // Reverts the display to the last committed country, which is the
                                // prefill or the value from the last blur, since a pick alone does
                                // not update country.
                                editInputCountryLine.text = country

                                // The state row is hidden while the chosen country is rejected and
                                // shown again when a later pick is accepted.
                                hide(editInputStateLine.parent as LinearLayout)

                                return
                            }

                            hide(error)
                            // The error stays cleared for any accepted pick, and the state row
                            // comes back.
                            show(editInputStateLine.parent as LinearLayout)

                            // Clearing state makes the new picker fall back to "" instead of a
                            // state from the previous country.
                            state = ""
                            coroutineScope.launch(Dispatchers.Main) {
                                setStatePicker(countryId, editInputStateLine, error, field, allowedStateIds, state)
                            }

                            // The keyboard is hidden only when the picker left the line empty. A
                            // successful pick relies on the blur handler instead.
                            if (editInputCountryLine.text.isNullOrEmpty())
                            {
                                hideKeyboard(editInputCountryLine)
                            }
                        }
                    }

                    // Commits the country on blur under keys.country, using the same branch order
                    // as the other address sub-fields.
                    editInputCountryLine.setOnFocusChangeListener { v, hasFocus ->
                        if (!hasFocus) {
                            val input = v as TextView
                            // Takes the view's text whenever it is not empty and the view is
                            // enabled.
                            if (input.text.isNotEmpty() and input.isEnabled) {
                                country = input.text.toString()
                            }
                            // Writing country back restores the last committed name when the line
                            // is empty or disabled.
                            input.text = country

                            // trim() means a name made only of spaces counts as empty, so it goes
                            // to the required error or the fallbacks.
                            if (country.trim().isNotEmpty()) {
                                newProfileData.put(input.tag.toString(), country)
                            } else if (field.required) {
                                error.text = context.getString(R.string.prompt_required, field.title)
                                show(error)
                            } else if (oldProfileData.isNotEmpty() && !newProfileData.containsKey(input.tag)) {
                                newProfileData.put(input.tag.toString(), oldProfileData.getOrDefault(input.tag, country))
                            } else {
                                newProfileData.put(input.tag.toString(), field.value)
                            }

                            if (newProfileData != oldProfileData) {
                                listener?.onProfileUpdated(newProfileData)
                            }
                            hideKeyboard(input)
                        }
                    }

                    // The click hands the whole id-to-name map and the selection listener to
                    // showOptionsDialog.
                    editInputCountryLine.setOnClickListener {
                        showOptionsDialog(
                            countryMap,
                            it as TextView,
                            onTextDialogSelect
                        )
                    }
                }

                // The city, zip and street views are tagged with their keys, which the focus
                // listeners write into newProfileData.
                editInputCityLine.tag = field.keys?.city
                editInputZipLine.tag = field.keys?.zip
                editInputAddress1Line.tag = field.keys?.street1
                editInputAddress2Line.tag = field.keys?.street2
                // Stores the city on blur under keys.city. The shared error view shows the
                // required message for whichever sub-field failed last.
                editInputCityLine.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val input = v as EditText
                        // As for country, city takes the input's text whenever it is not empty.
                        if (input.text.isNotEmpty() and input.isEnabled) {
                            city = input.text.toString()
                        }

                        // For example, typing "  " makes city "  " because the raw text is not
                        // empty, but the trim check fails, so an optional field falls back to the
                        // old value or field.value.
                        if (city.trim().isNotEmpty()) {
                            newProfileData.put(input.tag.toString(), city)

                        } else if (field.required) {
                            error.text = context.getString(R.string.prompt_required, field.title)
                            show(error)
                        } else if (oldProfileData.isNotEmpty() && !newProfileData.containsKey(input.tag)) {
                            newProfileData.put(input.tag.toString(), oldProfileData.getOrDefault(input.tag, city))
                        } else {
                            newProfileData.put(input.tag.toString(), field.value)
                        }

                        if (newProfileData != oldProfileData) {
                            listener?.onProfileUpdated(newProfileData)
                        }
                        hideKeyboard(input)
                    }
                }

                // As with the other text sub-fields, a click moves focus to the box and shows the
                // keyboard.
                editInputCityLine.setOnClickListener {
                    val input = it as EditText
                    input.requestFocus()
                    showKeyboard(it)
                }

                editInputZipLine.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val input = v as EditText
                        // Zip uses the same rule as city, so edits replace a loaded value.
                        if (input.text.isNotEmpty() and input.isEnabled) {
                            zip = input.text.toString()
                        }

                        // A zip made only of spaces is treated as empty, just like the city.
                        if (zip.trim().isNotEmpty()) {
                            newProfileData.put(input.tag.toString(), zip)
                        } else if (field.required) {
                            error.text = context.getString(R.string.prompt_required, field.title)
                            show(error)
                        } else if (oldProfileData.isNotEmpty() && !newProfileData.containsKey(input.tag)) {
                            newProfileData.put(input.tag.toString(), oldProfileData.getOrDefault(input.tag, zip))
                        } else {
                            newProfileData.put(input.tag.toString(), field.value)
                        }

                        if (newProfileData != oldProfileData) {
                            listener?.onProfileUpdated(newProfileData)
                        }
                        hideKeyboard(input)
                    }
                }
                editInputZipLine.setOnClickListener {
                    val input = it as EditText
                    input.requestFocus()
                    showKeyboard(it)
                }

                // The first street line is committed under keys.street1 using the same trim rule.
                editInputAddress1Line.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val input = v as EditText
                        // The same rule applies, so edits replace address1's profile value.
                        if (input.text.isNotEmpty() and input.isEnabled) {
                            address1 = input.text.toString()
                        }

                        if (address1.trim().isNotEmpty()) {
                            newProfileData.put(input.tag.toString(), address1)
                        } else if (field.required) {
                            error.text = context.getString(R.string.prompt_required, field.title)
                            show(error)
                        } else if (oldProfileData.isNotEmpty() && !newProfileData.containsKey(input.tag)) {
                            newProfileData.put(input.tag.toString(), oldProfileData.getOrDefault(input.tag, address1))
                        } else {
                            newProfileData.put(input.tag.toString(), field.value)
                        }

                        if (newProfileData != oldProfileData) {
                            listener?.onProfileUpdated(newProfileData)
                        }
                        hideKeyboard(input)
                    }
                }
                editInputAddress1Line.setOnClickListener {
                    val input = it as EditText
                    input.requestFocus()
                    showKeyboard(it)
                }

                // The second street line is committed under keys.street2.
                editInputAddress2Line.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val input = v as EditText
                        // The same rule applies to the second street line.
                        if (input.text.isNotEmpty() and input.isEnabled) {
                            address2 = input.text.toString()
                        }

                        if (address2.trim().isNotEmpty()) {
                            newProfileData.put(input.tag.toString(), address2)
                        } else if (field.required) {
                            error.text = context.getString(R.string.prompt_required, field.title)
                            show(error)
                        } else if (oldProfileData.isNotEmpty() && !newProfileData.containsKey(input.tag)) {
                            newProfileData.put(input.tag.toString(), oldProfileData.getOrDefault(input.tag, address2))
                        } else {
                            newProfileData.put(input.tag.toString(), field.value)
                        }

                        if (newProfileData != oldProfileData) {
                            listener?.onProfileUpdated(newProfileData)
                        }
                        hideKeyboard(input)
                    }
                }
                editInputAddress2Line.setOnClickListener {
                    val input = it as EditText
                    input.requestFocus()
                    showKeyboard(it)
                }

            } else {
                // Read-only mode shows only the text group. Its lines keep whatever the prefill
                // wrote into them.
                hide(editInputAddress1Line)
                hide(editInputAddress2Line)
                hide(editGroup)
                show(textGroup)
            }

            return view
        }
        return null
    }

    /**
     * Builds a date field that shows dates as MM/dd/yyyy but stores them in ISO 8601 form. When
     * validation sets a minimum age, picks later than the age cutoff are refused.
     */
    private fun inflateDateFormField(field: InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style): View? {
        inflater?.let {
            val view = inflater.inflate(R.layout.form_field_type_date, ssoFormLayout, false)
            val labelTxt: TextView = view.findViewById(R.id.date_label)
            val line: TextView = view.findViewById(R.id.date_input)
            val error: TextView = view.findViewById(R.id.date_error)
            hide(error)

            // Latest birth date allowed; moved back by minAge years when a minimum age is set
            val calendar: Calendar = Calendar.getInstance();

            labelTxt.text = field.title
            line.hint = field.title
            labelTxt.setTextColor(style.getCardPrimaryTextColor(context))
            line.setTextColor(style.getCardPrimaryTextColor(context))

            // Holds the ISO form of the stored or picked date.
            var currentDate = ""
            field.validation?.let { fieldValidation ->
                val minAge = fieldValidation.minAge
                 // For example, with minAge 18 the cutoff is today's month and day eighteen years
                 // back, and any birth date after it is refused. Without minAge the cutoff stays
                 // at the current moment.
                 if (minAge != null)
                 {
                     // Subtract minAge
                     calendar.set(
                         Calendar.getInstance().get(Calendar.YEAR) - minAge,
                         Calendar.getInstance().get(Calendar.MONTH),
                         Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
                 }
            }

            // A stored value is parsed as ISO 8601 and shown as MM/dd/yyyy. If parsing fails, the
            // error is logged and the line keeps its hint.
            if (oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key)) {
                if (oldProfileData[field.key].orEmpty().isNotEmpty()) {
                    currentDate = oldProfileData[field.key].toString()
                    val sdf = DateFormatter.DATE_FORMATTER_ISO_8601

                    try {
                        line.text = DateFormatter.formatDate(sdf.parse(currentDate), SimpleDateFormat("MM/dd/yyyy"))
                    } catch (e: Exception) {
                        e.message?.let { Log.e("SSOFormViewInflater", it) }
                        e.printStackTrace()
                    }
                }
            }

            // Only editable dates get a tag, become focusable and get a picker. A read-only date
            // just shows the prefilled text.
            if (field.editable) {
                line.tag = field.key
                line.isFocusableInTouchMode = true
                line.isClickable = true

                // Supplies the dialog's starting date (today) and is reused to hold each pick,
                // because set(year, month, day) rewrites only the date fields.
                val newCalendar = Calendar.getInstance()
                // The dialog is created once per field and shown again on each click, so every
                // pick goes through the same callback and the same newCalendar.
                val datePickerDialog: DatePickerDialog = DatePickerDialog(
                    context,
                    DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                        newCalendar.set(year, month, dayOfMonth)
                        // A pick later than the cutoff is refused: the line is cleared, the age
                        // error naming minAge is shown, and newProfileData is not touched.
                        if (calendar.compareTo(newCalendar) < 0) {
                            line.text = ""
                            error.text = context.getString(R.string.sso_holdup_age, field.validation?.minAge)
                            show(error)
                        } else {
                            hide(error)
                            // The stored value is ISO 8601 while the line shows MM/dd/yyyy, so the
                            // display and the stored form differ.
                            currentDate = DateFormatter.DATE_FORMATTER_ISO_8601.format(newCalendar.time)
                            line.text = DateFormatter.formatDate(newCalendar.time, SimpleDateFormat("MM/dd/yyyy"))
                            newProfileData.put(field.key, currentDate)
                        }

                        // Runs after a refusal too, so an earlier difference from the old data is
                        // reported again.
                        if (newProfileData != oldProfileData) {
                            listener?.onProfileUpdated(newProfileData)
                        }
                    },
                    newCalendar.get(Calendar.YEAR),
                    newCalendar.get(Calendar.MONTH),
                    newCalendar.get(Calendar.DAY_OF_MONTH)
                )

                datePickerDialog.setOnCancelListener(object : DialogInterface.OnCancelListener {
                    override fun onCancel(dialog: DialogInterface) {
                        if (dialog is DatePickerDialog) {
                            // Zero out the newCalendar to distinguish between 'no date picked' and 'date picked'
                            newCalendar.timeInMillis = 0L
                        }
                    }
                })

                // Gaining focus clears the error, and losing it only hides the keyboard. Unlike
                // the text fields, a blur stores nothing, because the date callback alone writes
                // the value.
                line.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        hide(error)
                    } else {
                        hideKeyboard(line)
                    }
                }

                // The dialog is shown first, then focus and the keyboard request follow.
                line.setOnClickListener {
                    datePickerDialog.show()

                    val input = it as TextView
                    input.requestFocus()
                    showKeyboard(it)
                }
            }

            // A hidden date still gets its picker and listeners.
            if (field.hiddenKeyList.contains(field.key))
            {
                hide(view)
            }

            return view
        }
        return null
    }

    /**
     * Builds a phone field whose text, when non-empty, must match the optional validation regex
     * before it is stored.
     */
    private fun inflatePhoneFormField(field: InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style): View? {
        inflater?.let {
            val view = inflater.inflate(R.layout.form_field_type_phone, ssoFormLayout, false)
            val label: TextView = view.findViewById(R.id.phone_label)
            val line: EditText = view.findViewById(R.id.phone_edit_input)
            val textLine: TextView = view.findViewById(R.id.phone_text_input)
            val error: TextView = view.findViewById(R.id.phone_error)

            hide(error)
            hide(line)
            hide(textLine)

            label.text = field.title
            line.hint = field.title
            textLine.hint = field.title
            label.setTextColor(style.getCardPrimaryTextColor(context))
            textLine.setTextColor(style.getCardPrimaryTextColor(context))
            line.setTextColor(style.getCardPrimaryTextColor(context))

            var newText = ""
            // An empty pattern means any non-empty text is accepted.
            var regex = ""

            if (field.validation?.regex != null) {
                regex = field.validation?.regex!!
            }

            if (oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key)) {
                if (oldProfileData[field.key].orEmpty().isNotEmpty()) {
                    newText = oldProfileData[field.key].toString()
                    textLine.text = newText
                    line.setText(newText)
                }
            }

            if (field.editable) {

                show(line)
                hide(textLine)

                // The tag carries field.key, which the blur handler uses as the storage key.
                line.tag = field.key
                line.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val input = v as EditText
                        // As in the address fields, newText takes the input's text whenever it is
                        // not empty, so the number is validated as it was edited.
                        if (input.text.isNotEmpty() and input.isEnabled) {
                            // The number is checked as it was edited, since an enabled box
                            // replaces the prefill whenever its text is not empty.
                            newText = input.text.toString()
                        }

                        if (newText.isNotEmpty()) {
                            // String.matches needs the whole text to fit the pattern. For example,
                            // with "[0-9]{10}", "0123456789" is stored but "012-345" shows the
                            // illegal-value error.
                            if (regex.isEmpty() || newText.matches(regex.toRegex())) {
                                hide(error)
                                newProfileData.put(input.tag.toString(), newText)
                            } else {
                                // A text that fails the pattern stores nothing, so newProfileData
                                // keeps any value stored by an earlier blur.
                                error.text = context.getString(R.string.sso_holdup_illegal, field.title, newText)
                                show(error)
                            }
                        } else if (field.required) {
                            error.text = context.getString(R.string.prompt_required, field.title)
                            show(error)
                        } else if (oldProfileData.isNotEmpty() && !newProfileData.containsKey(field.key)) {
                            newProfileData.put(field.key, oldProfileData.getOrDefault(field.key, newText))
                        } else {
                            newProfileData.put(field.key, field.value)
                        }

                        if (newProfileData != oldProfileData) {
                            listener?.onProfileUpdated(newProfileData)
                        }
                        hideKeyboard(input)
                    }

                }

                // A click focuses the box and shows the keyboard.
                line.setOnClickListener {
                    val input = it as EditText
                    input.requestFocus()
                    showKeyboard(it)
                }

            } else {
                // Read-only phones show the stored number in the text line.
                hide(line)
                show(textLine)
            }

            if (field.hiddenKeyList.contains(field.key)) {
                hide(view)
            }

            return view
        }
        return null
    }

    /**
     * Builds either a single boolean checkbox or, when options exist, one checkbox per option that
     * act as one choice. Neither the editable flag nor hiddenKeyList is read here.
     */
    private fun inflateCheckboxFormField(field: InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style): View? {
        inflater?.let {
            val view = inflater.inflate(R.layout.form_field_type_checkbox, ssoFormLayout, false)
            val checkboxContainer: LinearLayout = view.findViewById(R.id.checkbox_root_container)
            val label: TextView = view.findViewById(R.id.checkbox_label)
            label.setTextColor(style.getCardPrimaryTextColor(context))
            // The group label stays hidden for a single checkbox, whose own label carries the
            // title.
            hide(label)
            when {
                (field.options.isNullOrEmpty()) -> {
                    // Use field title as label
                    // e.g. TOS | [checkbox]
                    val cardCheckboxView = inflater.inflate(R.layout.card_checkbox, checkboxContainer, false)
                    val checkboxLabel: TextView = cardCheckboxView.findViewById(R.id.checkbox_text)
                    val line: CheckBox = cardCheckboxView.findViewById(R.id.checkbox_input)

                    hide(label)
                    checkboxLabel.text = field.title
                    checkboxLabel.setTextColor(style.getCardPrimaryTextColor(context))

                    // A stored value is parsed with toBoolean, so only "true" (any case) gives
                    // true. For example, with inverted set, a stored "true" shows the box
                    // unchecked.
                    val nullableNewValue = if(oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key)) {
                        if (oldProfileData[field.key].orEmpty().isNotEmpty()) {
                            oldProfileData[field.key]?.toBoolean()
                        } else {
                            field.checked
                        }
                    } else {
                        field.checked
                    }

                    // When neither a stored value nor field.checked exists, the box keeps its
                    // layout default.
                    nullableNewValue?.let {
                        line.isChecked = if (field.inverted) !it else it
                    }

                    // Registered after the initial state is set, so building the view does not
                    // fire it.
                    line.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                        override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                            // An inverted field stores the opposite of the checked state. Every toggle
                            // notifies the listener, even when nothing differs from the old data.
                            val checked = (if (field.inverted) !compoundButton.isChecked else compoundButton.isChecked).toString()

                            // The stored value is the text "true" or "false" after any inversion.
                            newProfileData[field.key] = checked

                            listener?.onProfileUpdated(newProfileData)
                        }
                    })
                    // The option rows and the single box are added to the container here, not to
                    // ssoFormLayout.
                    checkboxContainer.addView(cardCheckboxView)

                }
                // Add one checkbox per option
                else -> {
                    // Holds every option box so that checking one can clear the others.
                    val checkboxList = ArrayList<CheckBox?>()
                    // Removes any children the inflated container may already hold before the
                    // option rows are added.
                    checkboxContainer.removeAllViews()
                    show(label)
                    label.text = field.title
                    label.setTextColor(style.getCardPrimaryTextColor(context))

                    for (option in field.options) {
                        val cardCheckboxView = inflater.inflate(R.layout.card_checkbox, checkboxContainer, false)
                        val checkboxLabel: TextView = cardCheckboxView.findViewById(R.id.checkbox_text)
                        val checkbox: CheckBox = cardCheckboxView.findViewById(R.id.checkbox_input)
                        // The option name is kept as the tag, while the stored value is
                        // option.value.
                        checkbox.tag = option.name
                        checkboxList.add(checkbox)
                        checkboxLabel.text = option.name
                        checkboxLabel.setTextColor(style.getCardPrimaryTextColor(context))

                        // A stored value matching option.value (ignoring case) checks only that
                        // box. With no stored value, field.checked is applied to every option
                        // alike.
                        val nullableCheckedValue = if (oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key)) {
                            if (oldProfileData[field.key].orEmpty().isNotEmpty()) {
                                oldProfileData[field.key]?.equals(option.value, true)
                            } else {
                                field.checked
                            }
                        } else {
                            field.checked
                        }

                        // Inversion changes only the starting display. A later check still stores
                        // option.value.
                        nullableCheckedValue?.let { checkboxSelected ->

                            checkbox.isChecked = if (field.inverted) {
                                !checkboxSelected
                            } else {
                                checkboxSelected
                            }
                        }

                        checkbox.setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean ->
                            val thisCheckbox = compoundButton as CheckBox
                            // User clicked a checkbox -> Uncheck all others then update the values
                            if (isChecked) {
                                // Unchecking the others fires their own listeners with isChecked
                                // false. Each of those calls onProfileUpdated without changing the
                                // stored value, so one click can produce several callbacks.
                                checkboxList.forEach { cb -> if (cb != thisCheckbox) cb?.isChecked = false }
                                newProfileData[field.key] = option.value
                            }

                            // Runs on uncheck as well. Unchecking the selected box leaves its
                            // value in newProfileData.
                            listener?.onProfileUpdated(newProfileData)
                        }
                        checkboxContainer.addView(cardCheckboxView)

                    }
                }
            }
            return view
        }
        return null
    }

    /**
     * Builds a seat location with section, row and seat, each stored under its own key from
     * field.keys. The edit or the read-only group is shown depending on field.editable.
     */
    private fun inflateSeatingFormField(field: InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style): View? {
        inflater?.let {
            val view = inflater.inflate(R.layout.form_field_type_seating_info, ssoFormLayout, false)
            val labelTxt: TextView = view.findViewById(R.id.seating_info_label)

            val editInputSectionLine: EditText = view.findViewById(R.id.seating_edit_input_section)
            val editInputRowLine: EditText = view.findViewById(R.id.seating_edit_input_row)
            val editInputSeatLine: EditText = view.findViewById(R.id.seating_edit_input_seat)

            val textInputSectionLine: TextView = view.findViewById(R.id.seating_input_section)
            val textInputRowLine: TextView = view.findViewById(R.id.seating_input_row)
            val textInputSeatLine: TextView = view.findViewById(R.id.seating_input_seat)

            val error: TextView = view.findViewById(R.id.seating_info_error)

            val editGroup: LinearLayout = view.findViewById(R.id.seating_edit_group)
            val textGroup: LinearLayout = view.findViewById(R.id.seating_text_group)

            hide(error)

            labelTxt.text = field.title
            labelTxt.setTextColor(style.getCardPrimaryTextColor(context))
            editInputSectionLine.setTextColor(style.getCardPrimaryTextColor(context))
            editInputRowLine.setTextColor(style.getCardPrimaryTextColor(context))
            editInputSeatLine.setTextColor(style.getCardPrimaryTextColor(context))

            textInputRowLine.setTextColor(style.getCardPrimaryTextColor(context))
            textInputSectionLine.setTextColor(style.getCardPrimaryTextColor(context))
            textInputSeatLine.setTextColor(style.getCardPrimaryTextColor(context))

            // Hold each sub-field's last committed value and are shared with the blur handlers
            // below.
            var section = ""
            var row = ""
            var seat = ""

            // Only loaded data triggers this setup, unlike the address builder. An editable
            // seating field with no stored data keeps the layout's default visibility for its
            // inputs.
            field.keys?.let { seatKeys ->
                if (oldProfileData.isNotEmpty())
                {
                    // hiddenKeyList is matched against the key value itself, such as the value of
                    // seatKeys.section, not a fixed name.
                    if (seatKeys.section?.isNotEmpty() == true && !field.hiddenKeyList.contains(seatKeys.section))
                    {
                        show(editInputSectionLine)
                        show(textInputSectionLine)
                        seatKeys.section?.let { sectionKey ->
                            if (oldProfileData.containsKey(sectionKey))
                            {
                                // An empty stored value leaves both the edit line and the text
                                // line blank.
                                if (oldProfileData[sectionKey].orEmpty().isNotEmpty()) {
                                    section = oldProfileData[sectionKey].orEmpty()
                                    editInputSectionLine.setText(section)
                                    textInputSectionLine.text = section
                                }
                            }
                        }
                    } else {
                        hide(editInputSectionLine)
                        hide(textInputSectionLine)
                    }

                    if (seatKeys.row?.isNotEmpty() == true && !field.hiddenKeyList.contains(seatKeys.row))
                    {
                        show(editInputRowLine)
                        show(textInputRowLine)
                        seatKeys.row?.let { rowKey ->
                            if (oldProfileData.containsKey(rowKey))
                            {
                                if (oldProfileData[rowKey].orEmpty().isNotEmpty()) {
                                    row = oldProfileData[rowKey].orEmpty()
                                    editInputRowLine.setText(row)
                                    textInputRowLine.text = row
                                }
                            }
                        }
                    } else {
                        hide(editInputRowLine)
                        hide(textInputRowLine)
                    }

                    if (seatKeys.seat?.isNotEmpty() == true && !field.hiddenKeyList.contains(seatKeys.seat))
                    {
                        show(editInputSeatLine)
                        show(textInputSeatLine)
                        seatKeys.seat?.let { seatKey ->
                            if (oldProfileData.containsKey(seatKey))
                            {
                                if (oldProfileData[seatKey].orEmpty().isNotEmpty()) {
                                    seat = oldProfileData[seatKey].orEmpty()
                                    editInputSeatLine.setText(seat)
                                    textInputSeatLine.text = seat
                                }
                            }
                        }
                    } else {
                        hide(editInputSeatLine)
                        hide(textInputSeatLine)
                    }
                }
            }

            // In editable mode each input is tagged with its key so its blur handler knows where
            // to store.
            if (field.editable) {
                show(editGroup)
                hide(textGroup)

                editInputSectionLine.tag = field.keys?.section
                editInputRowLine.tag = field.keys?.row
                editInputSeatLine.tag = field.keys?.seat
                editInputSectionLine.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val input = v as EditText
                        // The same rule applies to section, row and seat, so edits replace
                        // profile values.
                        if (input.text.isNotEmpty() and input.isEnabled) {
                            section = input.text.toString()
                        }

                        // There is no trim here, so a section made only of spaces is stored as
                        // entered.
                        if (section.isNotEmpty()) {
                            newProfileData.put(input.tag.toString(), section)
                        } else if (field.required) {
                            error.text = context.getString(R.string.prompt_required, field.title)
                            show(error)
                        } else if (oldProfileData.isNotEmpty() && !newProfileData.containsKey(input.tag)) {
                            newProfileData.put(input.tag.toString(), oldProfileData.getOrDefault(input.tag, section))
                        } else {
                            newProfileData.put(input.tag.toString(), field.value)
                        }
                        if (newProfileData != oldProfileData) {
                            listener?.onProfileUpdated(newProfileData)
                        }
                        hideKeyboard(input)
                    }
                }

                editInputSectionLine.setOnClickListener {
                    val input = it as EditText
                    input.requestFocus()
                    showKeyboard(it)
                }

                // The row is committed under keys.row by the same rules as the section.
                editInputRowLine.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val input = v as EditText
                        if (input.text.isNotEmpty() and input.isEnabled) {
                            row = input.text.toString()
                        }

                        if (row.isNotEmpty()) {
                            newProfileData.put(input.tag.toString(), row)
                        } else if (field.required) {
                            error.text = context.getString(R.string.prompt_required, field.title)
                            show(error)
                        } else if (oldProfileData.isNotEmpty() && !newProfileData.containsKey(input.tag)) {
                            newProfileData.put(input.tag.toString(), oldProfileData.getOrDefault(input.tag, row))
                        } else {
                            newProfileData.put(input.tag.toString(), field.value)
                        }

                        if (newProfileData != oldProfileData) {
                            listener?.onProfileUpdated(newProfileData)
                        }
                        hideKeyboard(input)
                    }
                }
                editInputRowLine.setOnClickListener {
                    val input = it as EditText
                    input.requestFocus()
                    showKeyboard(it)
                }

                editInputSeatLine.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val input = v as EditText
                        // Only the seat handler clears the shared error before it checks its own
                        // value.
                        hide(error)
                        if (input.text.isNotEmpty() and input.isEnabled) {
                            seat = input.text.toString()
                        }

                        if (seat.isNotEmpty()) {
                            newProfileData.put(input.tag.toString(), seat)
                        } else if (field.required) {
                            error.text = context.getString(R.string.prompt_required, field.title)
                            show(error)
                        } else if (oldProfileData.isNotEmpty() && !newProfileData.containsKey(input.tag)) {
                            newProfileData.put(input.tag.toString(), oldProfileData.getOrDefault(input.tag, seat))
                        } else {
                            newProfileData.put(input.tag.toString(), field.value)
                        }

                        if (newProfileData != oldProfileData) {
                            listener?.onProfileUpdated(newProfileData)
                        }
                        hideKeyboard(input)
                    }
                }
                editInputSeatLine.setOnClickListener {
                    val input = it as EditText
                    input.requestFocus()
                    showKeyboard(it)
                }

            } else {
                // Read-only mode shows the text group with the prefilled values.
                hide(editGroup)
                show(textGroup)
            }

            return view
        }
        return null
    }

    /**
     * Builds a picker field that shows option names but stores option values, taken from the
     * selection listener or, failing that, from the displayed text.
     */
    private fun inflateDropDownFormField(field: InfoGateFieldData, ssoFormLayout: ViewGroup, style: Style): View? {

        inflater?.let {
            val view = inflater.inflate(R.layout.form_field_type_dropdown, ssoFormLayout, false)
            val label: TextView = view.findViewById(R.id.dropdown_label)
            val line: TextView = view.findViewById(R.id.dropdown_input)
            val error: TextView = view.findViewById(R.id.dropdown_error)
            hide(error)

            label.setTextColor(style.getCardPrimaryTextColor(context))
            label.text = field.title
            line.hint = field.title
            label.setTextColor(style.getCardPrimaryTextColor(context))
            line.setTextColor(style.getCardPrimaryTextColor(context))

            // Holds the stored option value, not its display name.
            var newText: String? = ""
            if (oldProfileData.isNotEmpty() && oldProfileData.containsKey(field.key)) {
                if (oldProfileData[field.key].orEmpty().isNotEmpty()) {
                    newText = oldProfileData[field.key]
                }
            }

            // items collects option names for the picker. For example, with a stored "gb" and an
            // option named "United Kingdom" with value "gb", the line shows "United Kingdom".
            val items: MutableList<String?> = ArrayList()
            if (!field.options.isNullOrEmpty()) {
                field.options.forEach {
                    items.add(it.name)
                    if (newText?.isNotEmpty() == true && newText == it.value) {
                        line.text = it.name
                    }
                }
            }

            if (field.editable) {
                line.tag = field.key
                line.isFocusableInTouchMode = true
                line.isClickable = true
                // Receives the picked name as title and a value as text. title goes to the line
                // and text to newText.
                val onTextDialogSelect = object : TextPickerDialogListener {
                    override fun onTextSelect(
                        dialog: DialogInterface,
                        textView: TextView?,
                        title: String,
                        text: String?,
                        key: String?
                    ) {
                        line.text = title

                        // The line holds the option name, and newText takes the value passed in.
                        newText = text

                        // An empty value means the pick did not map to an option value, so the
                        // illegal-value error is shown while the line still shows the name.
                        if (newText?.isEmpty() == true) {
                            // if user selected an invalid item from our current options
                            hide(error)
                            error.text = context.getString(R.string.sso_holdup_illegal, field.title, line.text)
                            show(error)
                            return
                        }

                        // An empty title is treated as a header pick and shows the required error
                        // only for required fields.
                        if (line.text.isNullOrEmpty()) {
                            // if user selects default item/header
                            hide(error)
                            if (field.required) {
                                error.text = context.getString(R.string.prompt_required, field.title)
                                show(error)
                            }

                            return
                        }
                    }
                }

                // Because the line is focusable in touch mode, the first tap gives focus and opens
                // the picker through this branch, and later taps open it through the click
                // listener.
                line.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        showOptionsDialog(items, line, onTextDialogSelect)
                    } else {
                        val input = v as TextView
                        // When no value was chosen, the displayed text is used instead, so an
                        // option name can be stored in place of its value.
                        if (newText.orEmpty().isEmpty() && input.text.isNotEmpty() and input.isEnabled) {
                            newText = input.text.toString()
                        }

                        // The usual order follows: a value is stored, a required field shows the
                        // error, or an optional one falls back to the old value, then field.value.
                        if (newText.orEmpty().isNotEmpty()) {
                            newProfileData.put(input.tag.toString(), newText!!)
                        } else if (field.required) {
                            error.text = context.getString(R.string.prompt_required, field.title)
                            show(error)
                        } else if (oldProfileData.isNotEmpty() && !newProfileData.containsKey(input.tag)) {
                            newProfileData.put(input.tag.toString(), oldProfileData.getOrDefault(input.tag, newText.orEmpty()))
                        } else {
                            newProfileData.put(input.tag.toString(), field.value)
                        }

                        if (newProfileData != oldProfileData) {
                            listener?.onProfileUpdated(newProfileData)
                        }
                        hideKeyboard(input)
                    }
                }

                // Later taps while the line already has focus open the same picker.
                line.setOnClickListener {
                    showOptionsDialog(items, it as TextView, onTextDialogSelect)
                }
            }

            // A hidden dropdown keeps its listeners.
            if (field.hiddenKeyList.contains(field.key)) {
                hide(view)
            }
            return view
        }
        return null
    }

    /**
     * Loads the states for countryId and, if any exist, turns the state line into a picker.
     * Calling it again replaces the line's focus and click listeners with ones bound to the new
     * list and oldState. An empty or missing list changes nothing, so the earlier listeners stay
     * in place.
     */
    internal suspend fun setStatePicker(countryId: String, state: TextView, error: TextView, field: InfoGateFieldData, allowedStateIds: List<String>, oldState: String?)
    {
        val data = networkHelper.getStateList(countryId, context)
        val states = data?.states

        if (!states.isNullOrEmpty()) {
            val statesMap = mutableMapOf<String, String?>()
            // Maps state abbreviation to name. If two entries share an abbreviation, the later one
            // wins.
            states.forEach { it -> statesMap[it!!.stateAbbreviation] = it.stateName }

            val onTextDialogSelect = object : TextPickerDialogListener {
                // A pick only updates the display and checks it. Storing happens when the line
                // loses focus.
                override fun onTextSelect(dialog: DialogInterface, textView: TextView?, title: String, text: String?, key: String?) {
                    state.text = title
                    val newState = text

                    // Like the dropdown, an empty value triggers the illegal-value error. Here the
                    // state key stands in for the field title.
                    if (newState.isNullOrEmpty()) {
                        // if user selected an invalid item from our current options
                        hide(error)
                        error.text = context.getString(R.string.sso_holdup_illegal, field.keys!!.state!!, state.text.toString())
                        show(error)
                        return
                    }

                    // An empty title counts as a header pick and needs a value only when the field
                    // is required.
                    if (state.text.isNullOrEmpty()) {
                        // if user selects default item/header
                        hide(error)
                        if (field.required) {
                            error.text = context.getString(R.string.prompt_required, field.keys!!.state!!)
                            show(error)
                        }

                        return
                    } else if (allowedStateIds.isNotEmpty()) {
                        // The abbreviation is found by reverse lookup on the name. A name missing
                        // from statesMap gives null, which matches no allowed id and is rejected.
                        hide(error)

                        // Allow filtering of states
                        val selectedState = statesMap.entries.firstOrNull { it.value == title }?.key
                        // An empty allowedStateIds skips this check. A rejected name is shown in
                        // the error, then the display goes back to the earlier state.
                        if (allowedStateIds.none { it == selectedState })
                        {
                            var customizedErrorMsg = context.getString(R.string.sso_holdup_illegal)
                            customizedErrorMsg = customizedErrorMsg.replace("#FIELD#", field.keys!!.state!!)
                            customizedErrorMsg = customizedErrorMsg.replace("#VALUE#", state.text.toString())

                            error.text = customizedErrorMsg
                            show(error)
                            // Restores the state passed in when the picker was set up, which is ""
                            // after a country change.
                            state.text = oldState
                            return
                        }
                    }
                }
            }

            // The state is stored under keys.state through this tag.
            state.tag = field.keys!!.state
            state.isFocusableInTouchMode = true
            state.isClickable = true

            // Gaining focus opens the state picker, and losing it commits the displayed state.
            state.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    showOptionsDialog(statesMap, state, onTextDialogSelect)
                } else {
                    val input = v as TextView
                    // An empty or disabled line falls back to oldState, so a blur after a rejected
                    // pick stores the earlier state.
                    var newState = oldState
                    if (input.text.isNotEmpty() and input.isEnabled) {
                        newState = input.text.toString()
                    }
                    input.text = newState

                    // A state is stored when present. Otherwise the required error shows, or the
                    // old value, then field.value, fills in.
                    if (newState.orEmpty().isNotEmpty()) {
                        newProfileData.put(input.tag.toString(), newState!!)
                    } else if (field.required) {
                        error.text = context.getString(R.string.prompt_required, field.keys!!.state!!)
                        show(error)
                    } else if (oldProfileData.isNotEmpty() && !newProfileData.containsKey(input.tag)) {
                        newProfileData.put(input.tag.toString(), oldProfileData.getOrDefault(input.tag, newState.orEmpty()))
                    } else {
                        newProfileData.put(input.tag.toString(), field.value)
                    }
                    if (newProfileData != oldProfileData) {
                        listener?.onProfileUpdated(newProfileData)
                    }
                    hideKeyboard(input)
                }
            }

            // Later taps open the same picker with the current statesMap.
            state.setOnClickListener { showOptionsDialog(statesMap, it as TextView, onTextDialogSelect) }
        }
    }


    /**
     * Asks the input method service to toggle the soft keyboard with SHOW_FORCED. The request is
     * not tied to the view passed in.
     */
    internal fun showKeyboard(input: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * Hides the keyboard for the window that holds the given view, using that view's window token.
     */
    internal fun hideKeyboard(input: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(input.windowToken, 0)
    }
}
