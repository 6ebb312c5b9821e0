/*
 * Builds a vertical list of CustomRadioButton rows from SelectOption items, with thin separator
 * lines between rows, and keeps at most one row chosen. Each button's click callback lands in
 * updateSelection, which reports the tap through onClicked and then moves selectedButton and
 * selectedOption. selectedOption is looked up in the stored list by the button's tag index.
 */
package com.rendarex.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.rendarex.common.R
import com.rendarex.common.util.ViewHelper
import com.rendarex.data.client.model.v2.dynamicForms.SelectOption

class CustomRadioGroup : LinearLayout {

    var selectedOption: SelectOption? = null

    var onClicked: ((isChecked: Boolean, title: String) -> Unit)? = null

    private var options: List<SelectOption>? = null

    private var selectedButton: CustomRadioButton? = null

    private val buttons = mutableListOf<CustomRadioButton>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun initRadioButton(option: SelectOption, position: Int, selected: Boolean): CustomRadioButton {
        val button = CustomRadioButton(context)
        button.setupView(option, position, selected) { updateSelection(it) }
        return button
    }

    private fun updateSelection(button: CustomRadioButton) {
        // Reported before the selection fields change, with the button's new state and its
        // displayed title.
        onClicked?.invoke(button.isChecked(), button.findViewById<TextView>(R.id.fieldText).text.toString())

        if (button != selectedButton) {
            // Unchecking the previous button fires its own callback, which re-enters this method
            // and clears both fields; the new button is then stored just after.
            selectedButton?.setChecked(false)
            selectedButton = button
            selectedOption = options?.get(selectedButton?.tag as Int)
        } else {
            // Reached when the selected button was tapped again and toggled itself off.
            selectedOption = null
            selectedButton = null
        }
    }

    private fun getSeparatingLine(): View {
        val params = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewHelper.getDimenPx(this, R.dimen.separator_height_xxs))
        return View(context).apply {
            setBackgroundResource(R.color.colorAccentNeutral)
            layoutParams = params
        }
    }

    fun setOptions(optionList: List<SelectOption>, selectedValue: String?) {
        options = optionList
        optionList.forEachIndexed { index, option ->
            val radioButton = initRadioButton(option, index, option.value == selectedValue)
            buttons.add(radioButton)
            if (index > 0 && index < optionList.size) {
                addView(getSeparatingLine())
            }
            addView(radioButton)
        }
    }

}
