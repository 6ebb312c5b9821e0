/*
 * Maps the service's status codes to constants.
 */
package com.belrelia.sdk.core.models

/**
 * The event's ticketing state as the services number it.
 */
enum class AXSEventTicketingStatus(val code: Int) {
    Unknown(0),
    OnSale(1),
    Cancelled(2),
    Postponed(3),
    Rescheduled(4),
    VenueChange(5),
    RescheduledAndVenueChange(6),
    Suspended(7),
    PostponedAllowSales(8);

    companion object {
        /**
         * Any code outside 0 to 8 becomes Unknown.
         */
        fun parse(code: Int): AXSEventTicketingStatus = values().firstOrNull { it.code == code } ?: Unknown
    }
}
