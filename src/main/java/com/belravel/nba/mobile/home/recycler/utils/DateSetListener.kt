/*
 * Handles a date chosen in a DatePickerDialog. It writes the date into dobCal at midnight, shows
 * it as MM/dd/yyyy in inputText, and checks it against allowedDate. If the date passes, its ISO
 * 8601 form is stored in the inflater's shared newProfileData under field.key and the listener is
 * notified. oldValue is a shared Ref that holds the last stored string. Any exception thrown while
 * formatting or storing is printed and swallowed, and dobCal keeps the new date.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.app.DatePickerDialog
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DateFormatter
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.infogate.data.InfoGateFieldData
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.jvm.internal.Ref

internal class DateSetListener(private val dobCal: Calendar,
                               private val inputText: TextView,
                               private val allowedDate: Calendar?,
                               private val error: TextView,
                               private val oldValue: Ref.ObjectRef<String>,
                               private val inflater: CardSSOFormH16LayoutInflater,
                               private val ssoFormLayout: ViewGroup,
                               private val field: InfoGateFieldData,
                               private val style: Style): DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // monthOfYear is zero-based, as both DatePicker and Calendar use it, so 0 means January;
        // hours, minutes and seconds are reset to zero.
        dobCal.set(year, monthOfYear, dayOfMonth, 0, 0, 0)

        try {
            // The display is updated before validation, so a date that fails the check is still
            // shown.
            inputText.text = DateFormatter.formatDate(dobCal.time, SimpleDateFormat("MM/dd/yyyy"))
            val userDateTime = dobCal.timeInMillis

            // With no allowedDate, nothing is validated or stored, and only the display changes.
            if (allowedDate != null) {
                // A mandatory field fails for any date later than allowedDate, for example one day
                // after it; a non-mandatory field skips this check and stores any date.
                if (field.mandatory && userDateTime > allowedDate.timeInMillis) {
                    error.show()
                    field.validation?.errorMessage?.let {
                        if (it.isNotEmpty()) {
                            error.text = field.validation!!.errorMessage
                        }
                    }
                } else {
                    error.hide()

                    // The stored form is ISO 8601, while the form shown to the user is MM/dd/yyyy.
                    val newValue = DateFormatter.DATE_FORMATTER_ISO_8601.format(dobCal.time)

                    // The value is stored only if it differs from the value stored last, so
                    // choosing the same date again sends no update.
                    if (newValue != oldValue.element) {
                        inflater.newProfileData[field.key] = newValue
                        oldValue.element = newValue
                        inflater.listener?.onProfileUpdated(inflater.newProfileData)
                    }
                }
            }
        } catch (e: Exception) {
            // A failure here is only printed, so the user sees no error for it.
            e.printStackTrace()
        }
    }
}
