/*
 * Payment intent request body; token and paymentMethodId may be null, while the other fields are
 * required.
 */
package com.rendarex.data.client.model.v2.body

import java.math.BigDecimal

data class PaymentIntentBody(
    val token: String?,
    val paymentMethodId: String?,
    val amount: BigDecimal,
    val currency: String,
    val orderId: Int
)
