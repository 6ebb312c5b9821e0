/*
 * Describes one basket line: its product, chosen variant and fulfilment point, with integer unit
 * price, quantity and total price.
 */
package com.rendarex.data.client.model.basketV3

import com.rendarex.data.client.model.product.FulfilmentPoint
import com.rendarex.data.client.model.product.Product
import com.rendarex.data.client.model.product.ProductVariant

data class BasketV3Item(
    val id: Int,
    val product: Product,
    val productVariant: ProductVariant,
    val fulfilmentPoint: FulfilmentPoint,
    val price: Int,
    val quantity: Int,
    val totalPrice: Int
)
