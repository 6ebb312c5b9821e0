/*
 * Opens the date picker dialog handed in by the caller when the date field is tapped.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.app.DatePickerDialog
import android.view.View
import android.view.ViewGroup
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData

class DateFormClickListener(
    private val dialog: DatePickerDialog,
    private val inflater: CardSSOFormH16LayoutInflater,
    private val ssoFormLayout: ViewGroup,
    private val field: InfoGateFieldData,
    private val style: Style,
) : View.OnClickListener {

    override fun onClick(p0: View?) {
        // When the inflater has no activity, the tap does nothing.
        inflater.activity?.apply {
            dialog.show()
        }
    }
}
