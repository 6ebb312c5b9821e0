package com.belrelia.sdk.core.models

import java.util.Calendar
import java.util.Date

data class AXSOrderHistory(
    val orders: List<AXSOrder>,
    val failedServices: List<AXSOrder.System>? = null,
    private val time: Long
) {
    val updated: Date
        get() = Date(time)

    /**
     * Order for current day.
     * Search by AXSOrder.event.startDate. Exclude AXSOrders without tickets or with a refund status
     * in REFUND_APPROVED_STATUSES.
     * Filter AXSOrders that have event's startDate current day (use AXSTime.isToday).
     * Sort ascended and take first. If filtered list is empty, return the AXSOrder with the earliest date
     * later than 2 days ago.
     */
    val upcomingEvent: AXSOrder?
        get() {
            // Orders with no tickets or with a refunded or donated refund never count as upcoming,
            // even if their event is today.
            val orders = orders
                .filter { it.totalTicketsCount > 0 && it.refund?.status !in REFUND_APPROVED_STATUSES }

            // An event today wins, even if it already started. minByOrNull returns null on an
            // empty list, which falls through to the two-day window.
            return orders.filter { it.event.startDate.isToday() }
                .minByOrNull { it.event.startDate }
                ?: with(Calendar.getInstance()) {
                    // Looking back two days keeps events from the last two days eligible, not only
                    // future ones.
                    add(Calendar.DATE, -2)
                    // Here `time` is the Calendar's Date, not this class's millisecond field.
                    AXSTime(time)
                }.let { twoDaysAgo ->
                    orders.filter { it.event.startDate > twoDaysAgo }
                        .minByOrNull { it.event.startDate }
                }
        }

    /**
     * Both statuses mean the money went back, so the order no longer holds usable tickets.
     */
    companion object {
        val REFUND_APPROVED_STATUSES = listOf(
            AXSOrder.Refund.Status.Refunded, AXSOrder.Refund.Status.Donated
        )
    }
}
