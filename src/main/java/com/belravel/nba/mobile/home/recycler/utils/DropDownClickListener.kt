/*
 * Shows a picker listing the field's options when the dropdown is tapped, and the supplied
 * listener receives the choice.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import com.belravel.nba.mobile.util.TextPickerDialogListener
import com.belravel.nba.mobile.widget.TextPicker

class DropDownClickListener(
    private val optionList: ArrayList<InfoGateFieldData.Option>,
    private val listener: TextPickerDialogListener,
    private val inflater: CardSSOFormH16LayoutInflater,
    private val ssoFormLayout: ViewGroup,
    private val style: Style,
    private val field: InfoGateFieldData,
) : View.OnClickListener {

    override fun onClick(p: View?) {
        inflater.activity?.apply {
            // Each tap builds a new picker, so nothing carries over from an earlier showing.
            val picker = TextPicker(this, optionList, listener)
            // With an empty option list the picker is built but never shown, so the tap has no
            // visible effect.
            if (optionList.isNotEmpty() == true) picker.showTextPicker()
        }
    }
}
