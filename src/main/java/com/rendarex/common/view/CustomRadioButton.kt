/*
 * A tappable row that shows an option's title, an optional icon and a check image. setupView fills
 * it from a SelectOption and wires onClicked. After that, every setChecked call, including those
 * from taps, updates the image and reports the new state through onClicked.
 */
package com.rendarex.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rendarex.common.R
import com.rendarex.common.util.ViewHelper
import com.rendarex.data.client.model.v2.dynamicForms.SelectOption

class CustomRadioButton : ConstraintLayout {

    private var checked: Boolean = false

    var onClicked: ((isChecked: Boolean) -> Unit)? = null

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_radio_button, this)
        setOnClickListener {
            // Because setChecked toggles when asked for the current state, tapping an already
            // checked button unchecks it.
            setChecked(true)
        }
    }

    fun setupView(option: SelectOption, position: Int, selected: Boolean = false, actionOnClick: (radioButton: CustomRadioButton) -> Unit) {
        findViewById<TextView>(R.id.fieldText).text = option.title
        val iconUrl = option.iconUrl
        if (iconUrl != null) {
            findViewById<ImageView>(R.id.fieldIcon).apply {
                ViewHelper.loadImage(this, iconUrl)
            }
        } else {
            findViewById<ImageView>(R.id.fieldIcon).apply {
                ViewHelper.setVisible(this, false)
            }
        }
        if (option.isActive == false) {
            ViewHelper.setDisabled(this, true)
        }
        // The option's index is stored in the view tag so the owning group can look the option
        // back up.
        tag = position
        // Set before the selected check below, so a preselected button already reports through the
        // callback during setup.
        onClicked = { actionOnClick(this@CustomRadioButton) }
        if (selected) {
            setChecked(true)
        }
    }

    fun isChecked() = checked

    fun setChecked(value: Boolean) {
        // Requesting the current state again toggles it
        checked = if (checked == value) {
            !checked
        } else {
            value
        }

        if (checked)
            findViewById<ImageView>(R.id.fieldCheck).setImageResource(R.drawable.ic_radio_check)
        else
            findViewById<ImageView>(R.id.fieldCheck).setImageResource(R.drawable.ic_radio_uncheck)

        // Runs on every change, whether from a tap or from code, so listeners here also see
        // programmatic changes.
        onClicked?.invoke(checked)
    }

}
