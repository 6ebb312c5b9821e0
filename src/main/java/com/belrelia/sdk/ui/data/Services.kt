/*
 * Builds the date, time and day-of-week formatters for the UI, each in the device's default locale
 * and set to UTC unless the caller passes isLocalTime, and exposes the UI preferences repository.
 * Only the pattern-based dateFormatter installs month, weekday and AM/PM names read from the app's
 * string-array resources. The style-based and day-of-week formatters keep the locale's own names.
 */
package com.belrelia.sdk.ui.data

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.base.data.Services
import com.belrelia.sdk.ui.data.repositories.UiPreferencesRepository
import java.text.DateFormat
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * The month, weekday and AM/PM names come from string-array resources of the context that
 * contextService supplies, so the text follows the app's resources rather than the JVM's locale
 * data.
 */
private val Services.dateFormatSymbols by Services.contextService<DateFormatSymbols> { context ->
    DateFormatSymbols().apply {
        months = context.resources.getStringArray(R.array.axs_app_month)
        shortMonths = context.resources.getStringArray(R.array.axs_app_month_short)
        weekdays = context.resources.getStringArray(R.array.axs_app_weekday)
        shortWeekdays = context.resources.getStringArray(R.array.axs_app_weekday_short)
        amPmStrings = context.resources.getStringArray(R.array.axs_app_am_pm)
    }
}

fun Services.dayOfWeekFormatter(
    isLocalTime: Boolean = false
): SimpleDateFormat =
    SimpleDateFormat(
        "EEE",
        Locale.getDefault()
    ).apply {
        // Without isLocalTime the zone is UTC, so one instant prints the same day on every device;
        // with it, the formatter keeps the default zone it was built with.
        if (!isLocalTime) {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

/**
 * dateStyle.dateFormat is passed on as the DateFormat style constant, and the result keeps the
 * locale's built-in names.
 */
fun Services.dateFormatter(dateStyle: DateFormatStyle, isLocalTime: Boolean = false): DateFormat =
    DateFormat.getDateInstance(dateStyle.dateFormat, Locale.getDefault()).apply {
        if (!isLocalTime) {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

fun Services.dateFormatter(format: String, isLocalTime: Boolean = false): SimpleDateFormat =
    SimpleDateFormat(
        format,
        Locale.getDefault()
    ).apply {
        if (!isLocalTime) {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        // Swaps the locale's names for the resource-based symbols; this overload is the only one
        // here that does so.
        dateFormatSymbols = Services.dateFormatSymbols
    }

/** The style's date with the day's short name ahead of it ("Sat, 12 Dec 2026") when withDayOfTheWeek. */
fun Services.dateFormatter(dateStyle: DateFormatStyle, isLocalTime: Boolean = false, withDayOfTheWeek: Boolean): DateFormat =
    dateFormatter(dateStyle, isLocalTime).let {
        // Only a SimpleDateFormat exposes its pattern, so any other DateFormat is returned without
        // the day. The zone is copied because a new instance starts in the default zone, and the
        // resource symbols are not carried over. Example: the pattern d MMM y becomes EEE, d MMM
        // y.
        if (withDayOfTheWeek && it is SimpleDateFormat) SimpleDateFormat("EEE, " + it.toPattern(), Locale.getDefault()).apply { timeZone = it.timeZone } else it
    }

/** A time has no day: withDayOfTheWeek (which the date and time callers pass alike) leaves it as it is. */
@Suppress("UNUSED_PARAMETER")
fun Services.timeFormatter(timeStyle: DateFormatStyle, isLocalTime: Boolean = false, withDayOfTheWeek: Boolean): DateFormat =
    timeFormatter(timeStyle, isLocalTime)

fun Services.timeFormatter(timeStyle: DateFormatStyle, isLocalTime: Boolean = false): DateFormat =
    DateFormat.getTimeInstance(timeStyle.dateFormat, Locale.getDefault()).apply {
        if (!isLocalTime) {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

/**
 * Both styles go into one instance, under the same UTC rule as the separate formatters.
 */
fun Services.dateTimeFormatter(
    dateStyle: DateFormatStyle,
    timeStyle: DateFormatStyle,
    isLocalTime: Boolean = false
): DateFormat =
    DateFormat.getDateTimeInstance(dateStyle.dateFormat, timeStyle.dateFormat, Locale.getDefault()).apply {
        if (!isLocalTime) {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

/**
 * Built from the context that contextService provides and the SDK's locale list.
 */
val Services.uiPreferences by Services.contextService {
    UiPreferencesRepository(it, AXSSDK.getLocales())
}
