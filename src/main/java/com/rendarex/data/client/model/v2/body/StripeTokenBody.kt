/*
 * Carries a payment source token together with its source type.
 */
package com.rendarex.data.client.model.v2.body

class StripeTokenBody(
    val paymentSourceToken: String,
    val sourceType: String
)
