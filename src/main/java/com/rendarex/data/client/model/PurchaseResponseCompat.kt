/*
 * Plain value holder for an order total, currency and id; without arguments, quantity is "1", the
 * name is empty and the basket is null.
 */
package com.rendarex.data.client.model

import com.rendarex.data.model.bridge.BasketItemLight

data class PurchaseResponseCompat(
    val totalPrice: String,
    val currency: String,
    val orderId: Int,
    val quantity: String = "1",
    val purchaseName: String = "",
    val basketItemLight: List<BasketItemLight>? = null
)
