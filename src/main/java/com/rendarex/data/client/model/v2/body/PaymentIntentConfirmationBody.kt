/*
 * Request body naming a payment intent by id, with a Long amount and an order id.
 */
package com.rendarex.data.client.model.v2.body

data class PaymentIntentConfirmationBody(
    val paymentIntentId: String,
    val amount: Long,
    val orderId: Int
)
