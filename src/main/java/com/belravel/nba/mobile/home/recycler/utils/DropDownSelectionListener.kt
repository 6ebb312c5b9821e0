/*
 * Handles a choice from the dropdown picker. The chosen display name is put into the field and
 * mapped to its option's stored value. That value is written into the inflater's shared
 * newProfileData map under the field key, and then the profile listener is called with the whole
 * map. An empty name, or one that matches no option, shows the mandatory error instead and saves
 * nothing.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.ViewGroup
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import com.belravel.nba.mobile.util.TextPickerDialogListener
import kotlin.jvm.internal.Ref

class DropDownSelectionListener(
    private val inputText: TextView,
    private val oldValue: Ref.ObjectRef<String>,
    private val error: TextView,
    private val inflater: CardSSOFormH16LayoutInflater,
    private val ssoFormLayout: ViewGroup,
    private val style: Style,
    private val field: InfoGateFieldData,
) : TextPickerDialogListener {
    override fun onSelection(value: String) {
        // The chosen text is shown even if it fails the option lookup below.
        inputText.text = value


        //  DropDown user profile
        var selectedValue: String? = ""
            field.options?.apply {
                if (this.isNotEmpty()) {
                    for (opt in this) {
                        if (opt.name == value) {
                            selectedValue = opt.value
                            break
                        }
                    }
                }
            }

        // Re-picking the stored value is saved like any other valid pick, so no error is shown for
        // it.
        if (value.isEmpty() || selectedValue.isNullOrEmpty()) {
            if (field.mandatory) {
                error.show()
                field.validation?.errorMessage?.let {
                    if (it.isNotEmpty()) {
                        error.text = field.validation?.errorMessage
                    }

                }
            }
            // No new value, no need to update user profile data
            return
        }

        inflater.newProfileData[field.key] = selectedValue ?: ""
        inflater.listener?.onProfileUpdated(inflater.newProfileData)
        error.hide()
    }

    override fun onCancellation(value: String) {

    }
}
