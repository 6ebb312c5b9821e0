/*
 * Wraps an OrderV3 with the orderId that storage lookups and removals match on.
 */
package com.rendarex.data.database.order.domain

import com.rendarex.data.client.model.OrderV3

data class OrderV3Entity(
    val orderId: Int,
    val orderV3: OrderV3
)
