/*
 * Combines the parsed order with derived counts. Each count scans the tickets again on every read.
 */
package com.belrelia.sdk.core.models

import com.belrelia.sdk.core.managers.locale.LocalesRepository

/**
 * One order of the user's order history: its event, its tickets and, where the order allows it,
 * its refund.
 */
data class AXSOrder(
    val uniqueOrderId: String,
    val veritixContextId: String?,
    val system: System,
    val rawSystem: String,
    val orderNumber: String,
    val orderStateCode: String,
    val region: LocalesRepository.RegionData,
    val memberId: Long?,
    val mobileId: Long?,
    val currencyCode: String,
    val tickets: List<AXSTicket>,
    val dateCreated: AXSTime,
    val eventId: String,
    val event: AXSEvent,
    val refund: Refund?,
) {
    val id: String get() = uniqueOrderId

    val contextId: String? get() = veritixContextId

    val totalTicketsCount: Int get() = tickets.size

    /**
     * Each count is recomputed on every access, so it follows the list as it is now.
     */
    val sharedTicketsCount: Int get() = tickets.count { it.status.isShared }

    val listedTicketsCount: Int get() = tickets.count { it.status == AXSTicket.Status.Listed }

    val orderDate: AXSTime get() = dateCreated

    /**
     * Only Forwarded tickets count as transferred, not tickets received.
     */
    val transferredTickets: List<AXSTicket> get() = tickets.filter { it.status == AXSTicket.Status.Forwarded }

    /**
     * The ticketing system that sold the order. Its JSON value is a name (parse) or a numeric
     * service code (fromCode).
     */
    enum class System(val code: Int) {
        Unknown(-1),
        Veritix(1),
        Flash(2),
        Outbox(3);

        companion object {
            /**
             * Tries the name first and then a number. For example, "FLASH" and "2" both give
             * Flash, and "-1" or null gives Unknown.
             */
            fun parse(value: String?): System =
                values().firstOrNull { it.name.equals(value, ignoreCase = true) }
                    ?: value?.toIntOrNull()?.let { fromCode(it) }
                    ?: Unknown

            /**
             * Never returns Unknown, so -1 gives null.
             */
            fun fromCode(code: Int): System? = values().firstOrNull { it.code == code && it != Unknown }
        }
    }

    data class Refund(
        val status: Status,
        val rawStatus: Int,
        val deadline: AXSTime,
        val isRefundAllowed: Boolean,
        val isDonationAllowed: Boolean,
    ) {
        /** Several raw codes share one status, as for the tickets' refund. */
        enum class Status(private vararg val codes: Int) {
            /**
             * A code listed on no constant falls through to Unknown, as does 0 itself.
             */
            Unknown(0),
            Available(1),
            Pending(2, 3),
            Error(4),
            Donated(5, 6, 8),
            Refunded(7);

            companion object {
                /**
                 * Uses the first constant whose codes include the value. For example, 3 gives
                 * Pending, 8 gives Donated and 9 gives Unknown.
                 */
                fun parse(value: Int): Status = values().firstOrNull { it.codes.contains(value) } ?: Unknown
            }
        }
    }
}
