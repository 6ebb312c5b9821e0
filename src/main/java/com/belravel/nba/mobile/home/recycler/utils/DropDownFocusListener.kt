/*
 * Runs a dropdown field through its focus changes. Gaining focus opens the option picker, so focus
 * from the keyboard or from code behaves like a tap. Losing focus only checks for an empty
 * mandatory value and sets the error label from the field's validation message when one exists.
 * The picked value is handled by the listener passed to the picker, not here.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import com.belravel.nba.mobile.util.TextPickerDialogListener
import com.belravel.nba.mobile.widget.TextPicker
import kotlin.jvm.internal.Ref

class DropDownFocusListener(
    private val inputText: TextView,
    private val oldValue: Ref.ObjectRef<String>,
    private val error: TextView,
    private val optionList: ArrayList<InfoGateFieldData.Option>,
    private val listener: TextPickerDialogListener,
    private val inflater: CardSSOFormH16LayoutInflater,
    private val ssoFormLayout: ViewGroup,
    private val style: Style,
    private val field: InfoGateFieldData,
) : View.OnFocusChangeListener {
    override fun onFocusChange(p0: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            val currText = inputText.text.toString()
            // Any non-empty text, the stored option's included, clears the error.
            if (currText.length > 0) {
                error.hide()
            } else {
                // An empty field that is not mandatory leaves the error label as it was.
                if (field.mandatory) {
                    error.show()
                    field.validation?.errorMessage?.let {
                        if (it.isNotEmpty()) {
                            error.text = field.validation?.errorMessage
                        }

                    }
                }
            }
            // With touch focus off, the next tap fires the click listener instead of only moving
            // focus back to the field.
            inputText.isFocusableInTouchMode = false
        } else {
            // Show the dropdown when the field gains focus
            inflater.activity?.apply {
                val picker = TextPicker(this, optionList, listener)
                // With no options nothing is shown, and focus stays on the field.
                if (optionList.isNotEmpty() == true) picker.showTextPicker()
            }

        }
    }
}
