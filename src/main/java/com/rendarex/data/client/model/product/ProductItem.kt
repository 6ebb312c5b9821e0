package com.rendarex.data.client.model.product

/**
 * A quantity of a product variant taken from a fulfilment point.
 */
data class ProductItem(
    val quantity: Int,
    val productVariantId: Int,
    val fulfilmentPointId: Int
)
