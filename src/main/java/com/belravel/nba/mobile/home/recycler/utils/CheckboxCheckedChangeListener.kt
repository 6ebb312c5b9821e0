/*
 * Makes a group of checkboxes act as a single choice for one form field. Checking a box unchecks
 * every other box in checkBoxList and stores this listener's option value in the inflater's shared
 * newProfileData under field.key. Unchecking removes that key. The full map goes to the inflater's
 * listener after either change. If the other boxes carry listeners of this type, unchecking them
 * runs their else branch before the put below, so their removals cannot wipe the new value.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData

internal class CheckboxCheckedChangeListener(private val option: InfoGateFieldData.Option,
                                             private val checkBoxRootView: LinearLayout,
                                             private val checkBoxList: ArrayList<CheckBox>,
                                             private val inflater: CardSSOFormH16LayoutInflater,
                                             private val ssoFormLayout: ViewGroup,
                                             private val style: Style,
                                             private val field: InfoGateFieldData): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // This reads the view's state rather than the isChecked argument, and a null buttonView
        // falls to the removal branch.
        if (buttonView?.isChecked == true) {
            for (index in checkBoxList.indices) {
                if (checkBoxList[index] != buttonView) {
                    checkBoxList[index].isChecked = false
                }
            }

            // The put below would replace the entry anyway, so this removal does not change the
            // result.
            if (inflater.newProfileData.containsKey(field.key)) {
                inflater.newProfileData.remove(field.key)
            }
            inflater.newProfileData[field.key] = option.value
        } else {
            // Unchecking the chosen box leaves the field with no entry at all.
            if (inflater.newProfileData.containsKey(field.key)) {
                inflater.newProfileData.remove(field.key)
            }
        }
        // The listener is called in both branches, so it also hears about removals.
        inflater.listener?.onProfileUpdated(inflater.newProfileData)
    }
}
