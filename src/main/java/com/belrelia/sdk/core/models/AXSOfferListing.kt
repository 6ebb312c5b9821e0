/*
 * Models an offer listing whose identity is its id, with two coded enums. ExpirationFormat maps a
 * numeric code to a rule that derives an expiry time from either the current time or the event
 * start. SplitFormat maps codes to ways tickets may be split. Callers parse a code first, then
 * pass both times to toDate.
 */
package com.belrelia.sdk.core.models

import java.util.Calendar

data class AXSOfferListing(
    val id: String,
    val pricePerTicket: Float,
    val created: AXSTime,
    val notes: String?,
    val expires: AXSTime,
    val expirationFormat: ExpirationFormat?,
    val splitFormat: SplitFormat?) {

    /**
     * Two listings are equal when their ids match, even if price, times or notes differ, and
     * hashCode uses only the id to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is AXSOfferListing) {
            id == other.id
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }



    @Suppress("UNINITIALIZED_ENUM_COMPANION")
    enum class ExpirationFormat(
        val code: Int, private val timeConverter : (now : AXSTime, eventStart : AXSTime) -> AXSTime) {
        /**
         * Unmatched codes fall back here, giving one week before event start, so a Friday 20:00
         * start expires the previous Friday at 20:00.
         */
        Unknown(-1, { _, eventStart -> calculateExpirationTime(eventStart, Calendar.WEEK_OF_YEAR, -1) }),
        OneDayFromNow(1, { now, _ -> calculateExpirationTime(now, Calendar.DATE, 1) }),
        OneWeekFromNow(4, { now, _ -> calculateExpirationTime(now, Calendar.WEEK_OF_YEAR, 1) }),
        OneDayBeforeEvent(5, { _, eventStart -> calculateExpirationTime(eventStart, Calendar.DATE, -1) }),
        OneHourBeforeEvent(6, { _, eventStart -> calculateExpirationTime(eventStart, Calendar.HOUR, -1) }),
        AtEventStartTime(8, {_, eventStart ->  eventStart }),
        OneHourAfterEventStart(9, { _, eventStart -> calculateExpirationTime(eventStart, Calendar.HOUR, 1) });

        fun toDate(now : AXSTime, eventStart: AXSTime) : AXSTime {
            return timeConverter(now, eventStart)
        }

        companion object {
            fun parse(code: Int): ExpirationFormat {
                return values().firstOrNull { it.code == code } ?: Unknown
            }

                /**
                 * Shifts the date by value units of calendarField in the default time zone, while
                 * a null date stays null.
                 */
                internal fun calculateExpirationTime(time: AXSTime, calendarField: Int, value: Int) : AXSTime {
                        return AXSTime(time.date?.let {
                        val calendar = Calendar.getInstance()
                        calendar.time = it
                        calendar.add(calendarField, value)
                        calendar.time
                    })
                }
        }
    }

    enum class SplitFormat(val code: Int) {
        AllTogether(1),
        OnlyEven(2),
        SpecificQuantity(3),
        AnyNumber(4);
        companion object {
            /**
             * Unlike ExpirationFormat.parse, an unmatched code throws NoSuchElementException.
             */
            fun parse(code: Int): SplitFormat = SplitFormat.values().first { it.code == code }
        }
    }
}
