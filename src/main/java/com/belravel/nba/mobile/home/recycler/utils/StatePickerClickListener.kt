/*
 * On click, builds a TextPicker over the state map's display values, wired to the given selection
 * listener. It shows the picker only when there is at least one value.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.view.View
import com.belravel.nba.mobile.util.TextPickerDialogListener
import com.belravel.nba.mobile.widget.TextPicker
import java.util.ArrayList

internal class StatePickerClickListener(
    private val inflater: CardSSOFormH16LayoutInflater,
    private val stateMap: Map<String, String>,
    private val sListener: TextPickerDialogListener
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Nothing happens when the inflater has no activity, since the picker is built on it.
        inflater.activity?.let {
            val statePicker = TextPicker(it, ArrayList(stateMap.values), sListener)
            if (ArrayList(stateMap.values).isNotEmpty()) {
                statePicker.showTextPicker()
            }
        }
    }
}
