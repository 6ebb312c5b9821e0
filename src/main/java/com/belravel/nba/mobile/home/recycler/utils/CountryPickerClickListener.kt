/*
 * Opens a text picker listing the country display names when the country view is clicked. The
 * chosen name is passed to the supplied TextPickerDialogListener.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup

import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import com.belravel.nba.mobile.util.TextPickerDialogListener
import com.belravel.nba.mobile.widget.TextPicker

import kotlin.coroutines.Continuation

internal class CountryPickerClickListener(
    private val countryMap: Map<String, String>,
    private val cListener: TextPickerDialogListener,
    private val inflater: CardSSOFormH16LayoutInflater,
    private val ssoFormLayout: ViewGroup,
    private val field: InfoGateFieldData,
    private val style: Style,
    private val continuation: Continuation<*>
) : View.OnClickListener {

    override fun onClick(activeView: View) {
        // When no activity is attached to the inflater, the click does nothing.
        inflater.activity?.let {
            // Names appear in the map's iteration order, and the map's keys are not shown.
            val countryNameList: List<String> = ArrayList(countryMap.values)
            val textPicker = TextPicker(it, countryNameList, cListener)
            // An empty map builds the picker but never shows it.
            if (countryNameList.isNotEmpty()) {
                textPicker.showTextPicker()
            }
        }
    }
}
