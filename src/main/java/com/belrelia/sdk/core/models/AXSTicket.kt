package com.belrelia.sdk.core.models

import java.util.Locale

data class AXSTicket(
    val id: String,
    val barcode: String?,
    val renderedBarcode: String?,
    /**
     * The name of the customer the barcode belongs to.
     */
    val barcodeCustomerName: String?,
    /**
     * The status of this ticket.
     */
    val status: Status,
    val section: String,
    val row: String?,
    val seat: String,
    val isDeliveryDelayed: Boolean,
    val isFlashSeat: Boolean,
    /**
     * Is this ticket an eticket versus a physical paper ticket.
     */
    val isETicket: Boolean,
    /**
     * The name of the ticket/seat (ie. Row A Seat 1 or General Admission)
     */
    val name: String,
    val isGA: Boolean,
    /**
     * The description of the ticket.
     */
    val description: String?,
    /**
     * Is this ticket eligable for the seller to create listings for it?
     */
    val canSell: Boolean,
    /**
     * Is this ticket eligable for transfer?
     */
    val canTransfer: Boolean,
    /**
     * Is this ticket in a state that will be able to send the barcode to a customer/fan.
     */
    val canForward: Boolean,
    /**
     * The Seat Info of the ticket, if available.
     */
    val seatInfo: String?,
    /**
     * Seat Info 2 of the ticket, if available.
     */
    val seatInfo2: String?,
    /**
     * The rotating barcode string (ex. Flashseats)
     */
    val flashBarcode: String?,
    /**
     * The date the ticket was last scanned.
     */
    val lastScannedDate: AXSTime,
    /**
     * Is this a valid barcode?
     */
    val isBarcodeValid: Boolean,
    val seatAttributes: String?,
    val priceCode: String?,
    val rowPrintDescription: String?,
    val sectionPrintDescription: String?,
    val neighborhood: String?,
    val fulfillmentId: String?,
    val minPrice: Double?,
    val maxPrice: Double?,
    /**
     * Static Ticket ID
     */
    val number: Long?,
    val seatId: String?,
    val primarySeatId: String?,

    /**
     * If this ticket is currently forwarded, this is whom it was forwarded to.
     */
    val forwardedTo: AXSTransferRecipient?,
    /**
     * If this ticket is currently listed, this will be the listing information
     */
    val listing: AXSOfferListing?,

    /**
     * The order ID this tickets belongs to, if known.
     */
    val primaryOrderId: String?,

    /**
     * Refund details for this ticket. (If it can be refunded)
     */
    val refund: Refund?,
) : Comparable<AXSTicket> {

    /**
     * This is a case-insensitive substring match, so "VIP-A" and "svip" both count. A null
     * priceCode gives false.
     */
    val isVip: Boolean = priceCode?.lowercase(Locale.getDefault())?.contains("vip") ?: false

    /**
     * Ordering is by section, then row, then seat. Two tickets with equal section, row and seat
     * compare as 0 even when their other fields differ.
     */
    override fun compareTo(other: AXSTicket): Int {
        if (section != other.section) {
            return section.compareTo(other.section)
        }

        // Tickets without a row sort ahead of tickets with one in the same section, so a null row
        // never reaches compareTo.
        if (row == null && other.row != null) {
            return -1
        }

        if (row != null && other.row == null) {
            return 1
        }

        // Rows are compared as strings, so row "10" sorts before row "9".
        if (row != null && other.row != null && row != other.row) {
            return row.compareTo(other.row)
        }

        val seatAsInt = seat.toIntOrNull()
        val otherSeatAsInt = other.seat.toIntOrNull()

        // Seats compare as numbers only when both parse as Int, so "2" sorts before "10". If
        // either is non-numeric, such as "10" against "A", the plain string order is used instead.
        if (seatAsInt != null && otherSeatAsInt != null) {
            return seatAsInt.compareTo(otherSeatAsInt)
        }

        return seat.compareTo(other.seat)
    }

    enum class Status(
        internal val code: Int,
    ) {
        Unknown(-1),
        Unavailable(0),
        Available(1),
        Shared(2),
        ShareReceived(3),
        Revoked(4),
        Forwarded(12),
        ForwardReceived(13),
        Redeemed(14),
        Listed(15);

        companion object {
            /**
             * Any code without a matching entry, such as 5 to 11, parses as Unknown instead of
             * failing.
             */
            fun parse(value: Int): Status = values().firstOrNull { it.code == value } ?: Unknown
        }

        /**
         * Revoked is counted as available along with Available.
         */
        val isAvailable: Boolean get() = this == Available || this == Revoked
        val isShared: Boolean get() = this == Shared || this == ShareReceived
    }

    data class Refund(
        val status: Status,
        val code: Int,
        /**
         * The refund deadline.
         */
        val deadline: AXSTime,
        val allowRefund: Boolean,
        val allowDonate: Boolean,
    ) {
        /**
         * Several raw codes can map to one status, so parse(3) gives Pending. Because of this, the
         * original code cannot be recovered from the status.
         */
        enum class Status(private vararg val codes: Int) {
            Unknown(0),
            Available(1),
            Pending(2, 3),
            Error(4),
            Donated(5, 6, 8),
            Refunded(7);

            companion object {
                /**
                 * Codes outside every list, along with 0, parse as Unknown.
                 */
                fun parse(value: Int): Status = values().firstOrNull { it.codes.contains(value) } ?: Unknown
            }
        }
    }
}
