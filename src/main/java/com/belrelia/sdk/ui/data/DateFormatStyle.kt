/*
 * Each entry carries DateFormat's int style constant, the value DateFormat.getDateInstance(int)
 * accepts.
 */
package com.belrelia.sdk.ui.data

import java.text.DateFormat

/** The java.text.DateFormat styles the screens print dates in. */
enum class DateFormatStyle(val dateFormat: Int) {
    Short(DateFormat.SHORT),
    Medium(DateFormat.MEDIUM),
    Long(DateFormat.LONG),
    Full(DateFormat.FULL)
}
