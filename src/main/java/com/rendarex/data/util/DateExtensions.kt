/*
 * Formats a date as abbreviated relative time measured against the current clock, such as minutes
 * or hours ago.
 */
package com.rendarex.data.util

import android.text.format.DateUtils
import java.util.Date

fun Date.getTimeSpentSince(): String {
    return DateUtils.getRelativeTimeSpanString(this.time, System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_RELATIVE.toLong()).toString()
}
