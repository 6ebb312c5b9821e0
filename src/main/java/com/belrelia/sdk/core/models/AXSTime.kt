/*
 * Wraps a nullable Date plus an optional zone name, parsing UTC strings through one shared
 * formatter; a null date means unknown and passes through every operation.
 */
package com.belrelia.sdk.core.models

import android.text.format.DateUtils
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class AXSTime(
    val date: Date? = null,
    val timeZone: String? = null
) : Comparable<AXSTime> {
    /**
     * Null dates sort after real ones, so minByOrNull picks a known time first; two nulls compare
     * equal.
     */
    override fun compareTo(other: AXSTime): Int {
        return if (date != null && other.date != null) {
            date.compareTo(other.date)
        } else if (date == null && other.date != null) {
            1
        } else if (date != null && other.date == null) {
            -1
        } else {
            0
        }
    }

    // time is given in seconds
    constructor(time: Long?) : this(time?.let { Date(1000L * it) })

    @Throws(ParseException::class)
    constructor(dateString: String? = null, timeZone: String? = null) : this(dateString?.let {
        try {
            // SimpleDateFormat keeps mutable state, so the shared instance is locked per parse;
            // any failure yields a null date.
            synchronized(dateFormat) { dateFormat.parse(it) }
        } catch (exception: Exception) {
            null
        }
    }, timeZone)

    /**
     * Offsets are in milliseconds, e.g. plus(86_400_000) moves one day later; a null date stays
     * null.
     */
    operator fun plus(time: Long): AXSTime = AXSTime(date?.run { Date(time + this.time) }, timeZone)

    operator fun minus(time: Long): AXSTime = AXSTime(date?.run { Date(this.time - time) }, timeZone)

    fun format(dateFormat: DateFormat): String? = date?.run { dateFormat.format(this) }

    fun isToday(): Boolean = date?.run { DateUtils.isToday(this.time) } ?: false

    companion object {
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            .apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }

        val now: AXSTime
            get() = AXSTime(Date())
    }
}
