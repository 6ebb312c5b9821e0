package com.rendarex.data.database.order.utils

import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.database.order.domain.OrderV3Entity

/**
 * Extension property that converts OrderV3 to OrderV3Entity.
 *
 * @receiver   OrderV3 object.
 */
val OrderV3.asEntity: OrderV3Entity
    get() = OrderV3Entity(
        orderId = id,
        orderV3 = this
    )

/**
 * Extension property that converts OrderV3Entity to OrderV3.
 *
 * @receiver   OrderV3Entity object.
 */
val OrderV3Entity.asModel: OrderV3
    get() = orderV3
