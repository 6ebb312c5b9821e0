/*
 * Logs the date held in the calendar when the date picker is cancelled, without changing it.
 */
package com.belravel.nba.mobile.home.recycler.utils

import android.content.DialogInterface
import com.belravel.common.android.util.DLog
import java.util.Calendar

class DatePickerCancelListener (private val dobCal: Calendar): DialogInterface.OnCancelListener {
    override fun onCancel(p0: DialogInterface?) {
        dobCal.apply {
            // Calendar.MONTH is zero-based, so March logs as month 2.
            DLog.v("H16","Date picker CANCELED with date: year: ${get(Calendar.YEAR)} month: ${get(Calendar.MONTH)} day: ${get(Calendar.DAY_OF_MONTH)}")
        }
    }

}
