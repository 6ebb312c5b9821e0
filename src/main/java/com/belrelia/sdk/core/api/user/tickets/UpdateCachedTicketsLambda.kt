/*
 * Returns a new order history in which the chosen tickets of one order are replaced by the
 * patcher's output and all other orders and tickets are kept.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSOrderHistory
import com.belrelia.sdk.core.models.AXSTicket

internal class UpdateCachedTicketsLambda(
    private val ticketsToUpdate: List<AXSTicket>,
    private val order: AXSOrder,
    private val patcher: (AXSTicket) -> AXSTicket
) : (AXSOrderHistory) -> AXSOrderHistory {
    override fun invoke(orderHistory: AXSOrderHistory): AXSOrderHistory {
        // Tickets are matched by id, so the passed ticket objects need not equal the cached ones.
        val ticketIds = ticketsToUpdate.map { it.id }
        // If the order is not in the cached history, nothing is patched.
        val oldOrder = orderHistory.orders.find { it.id == order.id } ?: return orderHistory
        val updatedTickets = oldOrder.tickets.map { if (ticketIds.contains(it.id)) patcher(it) else it }
        val updatedOrder = oldOrder.copy(tickets = updatedTickets)
        val updatedOrders = orderHistory.orders.toMutableList().apply {
            remove(oldOrder)
            // The patched order is appended, so it moves to the end of the order list.
            add(updatedOrder)
        }
        return orderHistory.copy(orders = updatedOrders)
    }
}
