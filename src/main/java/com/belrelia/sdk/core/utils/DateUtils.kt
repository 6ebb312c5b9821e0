/*
 * Formats dates with SimpleDateFormat in the US locale, building a new formatter on each call
 * because that class is not thread-safe and so cannot be shared. The UTC methods pin the zone,
 * while stringFromDate uses the device's default zone.
 */
package com.belrelia.sdk.core.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date formats the SDK's services and screens use.
 */
object DateUtils {
    /**
     * No zone or milliseconds are written, so the text is UTC only by agreement with the services.
     */
    private const val UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    /** True for a short zone name such as "PST" or "BST", as opposed to an offset or an id. */
    @JvmStatic
    fun isTimezoneAbbreviation(name: String?): Boolean = name != null && name.matches(Regex("[A-Z]{2,5}"))

    @JvmStatic
    fun stringFromDate(pattern: String, date: Date?): String? = date?.let { SimpleDateFormat(pattern, Locale.US).format(it) }

    @JvmStatic
    fun getCurrentUTCDateTimeString(): String =
        SimpleDateFormat(UTC_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    /** The date as the services take it, in UTC. */
    @JvmStatic
    fun preFormatDate(date: Date): String =
        SimpleDateFormat(UTC_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
}
