/*
 * Charge request body; paymentGateway defaults to null when callers omit it.
 */
package com.rendarex.data.client.model.v2.body

import java.math.BigDecimal

data class ChargeBody(
    val paymentSourceToken: String,
    val amount: BigDecimal,
    val currency: String,
    val orderId: Int,
    val paymentGateway: String? = null
)
