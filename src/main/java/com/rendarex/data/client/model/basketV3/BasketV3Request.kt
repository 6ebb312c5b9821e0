/*
 * Builds a basket request from items plus an optional timeslot and collection date.
 */
package com.rendarex.data.client.model.basketV3

import com.rendarex.data.client.model.product.ProductItem

data class BasketV3Request(
    val timeslotId: Int?,
    val collectionDate: String?,
    val items: List<ProductItem>,
    val seatInfo: Map<String, String>? = null,
)
