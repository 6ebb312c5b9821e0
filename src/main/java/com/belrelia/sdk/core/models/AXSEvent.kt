/*
 * Holds an order's event with its times, venue and status.
 */
package com.belrelia.sdk.core.models

/**
 * The event an order is for.
 */
data class AXSEvent(
    val id: String,
    val title: String,
    val supporting: String?,
    val presentedBy: String?,
    val description: String?,
    val imageUrl: String?,
    /** Local start time as the venue states it. */
    val startDate: AXSTime,
    val startDateUTC: AXSTime,
    val doorsOpenedTime: AXSTime,
    val isDateOnly: Boolean,
    val venue: AXSVenue,
    val ticketingStatus: AXSEventTicketingStatus,
    val flashEventCategories: List<FlashEventCategory> = emptyList(),
) {
    /**
     * Numbers the event's categories by code.
     */
    enum class FlashEventCategory(val code: Int) {
        Mobile(1),
        Transfer(2),
        Resale(3);

        companion object {
            /**
             * Returns null for an unknown code, unlike the status parsers, which fall back to
             * Unknown.
             */
            fun parse(code: Int): FlashEventCategory? = values().firstOrNull { it.code == code }
        }
    }
}
