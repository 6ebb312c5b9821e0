/*
 * Derives an order's location title and map URL from the first item's fulfilment point. An order
 * with no items gives null for both.
 */
@file:JvmName("OrderExtensionsKt")

package com.rendarex.data.util

import com.rendarex.data.client.model.OrderV3
import com.rendarex.data.model.OrderStatusV3

val OrderV3.fulfilmentPoint
    get() = items.firstOrNull()?.fulfilmentPoint

val OrderV3.locationTitle
    get() = fulfilmentPoint?.getTitle()

val OrderV3.mapUrl
    get() = fulfilmentPoint?.mapImageUrl

val OrderV3.isRedeemed
    get() = status === OrderStatusV3.COMPLETE
