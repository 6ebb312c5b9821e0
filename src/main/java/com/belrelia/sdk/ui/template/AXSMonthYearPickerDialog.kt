package com.belrelia.sdk.ui.template

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.NumberPicker
import com.belrelia.sdk.ui.R
import java.util.Calendar

/**
 * A dialog that shows only month and year selectors.
 *
 * @param [initialMonth] The month to be selected on dialog open, 1=January 12=December
 * @param [initialYear] The initial year selected in the picker on dialog open
 * @param [dateSelectedListener] This returns the selected Month and year in this lambda function
 */
open class AXSMonthYearPickerDialog(
    context: Context,
    private val initialMonth: Int? = null,
    private val initialYear: Int? = null,
    private val dateSelectedListener: ((Int, Int) -> Unit)? = null
) : Dialog(context) {
    private val validMonthsRange = 1..12
    /**
     * Fixed when the dialog is built: years run from the current year to MAX_YEAR, so past years
     * can't be chosen. Must come after currentYear's getter exists; it is a getter, so order of
     * declaration doesn't leave it zero.
     */
    private val validYearsRange = (currentYear)..MAX_YEAR

    /**
     * Calendar.MONTH is zero-based (January = 0), unlike the 1..12 range the picker and listener
     * use.
     */
    private val currentMonth: Int get() = Calendar.getInstance().get(Calendar.MONTH)
    private val currentYear: Int get() = Calendar.getInstance().get(Calendar.YEAR)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.axs_widget_month_year_picker)

        findViewById<NumberPicker>(R.id.axsDialogMonthYearPickerMonth).apply {
            minValue = validMonthsRange.first
            maxValue = validMonthsRange.last
            // An out-of-range or null initial month falls back to the current month, e.g. Calendar
            // month 0 shows as 1.
            value = initialMonth?.takeIf { it in validMonthsRange }
                    ?: currentMonth + 1 // Added 1 because Calendar months start at 0
        }

        findViewById<NumberPicker>(R.id.axsDialogMonthYearPickerYear).apply {
            minValue = validYearsRange.first
            maxValue = validYearsRange.last
            // An initial year before this year or after MAX_YEAR is ignored in favor of the
            // current year.
            value = initialYear?.takeIf { it in validYearsRange }
                    ?: currentYear
        }

        findViewById<Button>(R.id.axsDialogMonthYearPickerCancelBtn).run {
            setOnClickListener {
                dismiss()
            }
        }

        findViewById<Button>(R.id.axsDialogMonthYearPickerOkBtn).run {
            setOnClickListener {
                // Values are read from the pickers at click time, so the listener gets a 1-based
                // month and a year within validYearsRange.
                val selectedMonth = this@AXSMonthYearPickerDialog.findViewById<NumberPicker>(R.id.axsDialogMonthYearPickerMonth).value
                val selectedYear = this@AXSMonthYearPickerDialog.findViewById<NumberPicker>(R.id.axsDialogMonthYearPickerYear).value
                dateSelectedListener?.invoke(selectedMonth, selectedYear)
                dismiss()
            }
        }
    }

    companion object {
        private const val MAX_YEAR = 2099
    }
}
