/*
 * Replaces the order in a cached history whose id matches the given order and returns a new
 * history, unchanged if no id matches.
 */
package com.belrelia.sdk.core.api.user.tickets

import com.belrelia.sdk.core.models.AXSOrder
import com.belrelia.sdk.core.models.AXSOrderHistory

internal class UpdateCachedOrderLambda(private val updatedOrder: AXSOrder) : (AXSOrderHistory) -> AXSOrderHistory {
    override fun invoke(orderHistory: AXSOrderHistory): AXSOrderHistory {
        val oldOrder = orderHistory.orders.find { it.id == updatedOrder.id } ?: return orderHistory
        val updatedOrders = orderHistory.orders.toMutableList().apply {
            remove(oldOrder)
            // The replacement is appended, so the order moves to the end of the list.
            add(updatedOrder)
        }
        return orderHistory.copy(orders = updatedOrders)
    }
}
